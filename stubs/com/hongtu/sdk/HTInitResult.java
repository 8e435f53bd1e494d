// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the result of initSdk. mInitErrCode: 0 ok, 1 network error, 2 config error
// (appid/appkey missing), 3 the game needs an update.
package com.hongtu.sdk;

public class HTInitResult {

    public int mInitErrCode;
}
