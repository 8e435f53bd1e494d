// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the result of uploadPlayerInfo. mResultCode: 0 recorded, 1 not
// logged in.
package com.hongtu.sdk;

public class HTUploadPlayerInfoResult {

    public int mResultCode;
}
