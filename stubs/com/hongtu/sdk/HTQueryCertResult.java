// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the result of queryCertInfo. mErrCode: 0 ok, 1 not logged in.
package com.hongtu.sdk;

public class HTQueryCertResult {

    public int mErrCode;
}
