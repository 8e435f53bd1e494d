// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the result of buy. mErrCode: 0 paid, 1 not paid, 2 not logged in.
package com.hongtu.sdk;

public class HTBuyResult {

    public int mErrCode;
}
