// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer of the real-name window.
package com.hongtu.sdk;

public interface IHTOpenCertObsv {

    void onOpenCertWindowFinish(HTOpenCertResult result);
}
