// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer to initSdk.
package com.hongtu.sdk;

public interface IHTInitObsv {

    void onInitFinish(HTInitResult htInitResult);
}
