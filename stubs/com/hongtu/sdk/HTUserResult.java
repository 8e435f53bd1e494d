// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the result of login. mErrCode: 0 logged in, 1 failed.
package com.hongtu.sdk;

public class HTUserResult {

    public int mErrCode;
}
