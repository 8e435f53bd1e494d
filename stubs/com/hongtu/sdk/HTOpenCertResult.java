// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the result of the real-name window. mErrCode: 0 the window could
// not open, 1 the player cancelled, 2 certified.
package com.hongtu.sdk;

public class HTOpenCertResult {

    public int mErrCode;
}
