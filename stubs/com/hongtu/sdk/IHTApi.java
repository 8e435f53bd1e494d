// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the SDK's API. Every answer comes back through its observer on the UI thread.
package com.hongtu.sdk;

import android.app.Activity;

public interface IHTApi {

    void setSDKInnerEventObserver(IHTInnerEventObsv obsv);

    void initSdk(Activity activity, String appId, String appKey, IHTInitObsv obsv);

    void login(Activity activity, IHTUserObsv obsv);

    /** The logged-in player's uin, null when nobody is logged in. */
    String getLoginUin();

    /** The logged-in player's token, null when nobody is logged in. */
    String getLoginToken();

    void queryCertInfo(IHTQueryCertInfoObsv obsv);

    void openCertWindow(IHTOpenCertObsv obsv);

    void buy(HTBuyParams params, IHTBuyObsv obsv);

    void uploadPlayerInfo(HTPlayerInfo info, IHTUploadPlayerInfoObsv obsv);

    void exit(IHTExitObsv obsv);
}
