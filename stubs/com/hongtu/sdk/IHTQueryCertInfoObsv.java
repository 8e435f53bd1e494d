// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer to queryCertInfo (real-name state).
package com.hongtu.sdk;

public interface IHTQueryCertInfoObsv {

    void onQueryCertInfoFinish(HTQueryCertResult result, HTQueryCertInfo certInfo);
}
