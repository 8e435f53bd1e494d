/*
 * Contract a channel platform implements so QYSdkManager can call it. Init, login and pay report
 * back through PlatformCallBackListener with the platform's own codes, which the manager maps to
 * its own. Logout and authentication use SDKCallBackListener directly.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;

/**
 * A channel platform driven by the SDK manager.
 */
public interface IPlatformSdk {

    void initPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformCallBackListener);

    void setOnAuthenticationListener(SDKCallBackListener callBackListener);

    /**
     * Takes the setting kept from init; QYSdkManager passes its stored setting, which is null if
     * initSDK was not called first.
     */
    void loginPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformCallBackListener);

    void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformCallBackListener);

    void commitGameRole(GameRoleInfo gameRoleInfo);

    boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener sdkCallBackListener);

    void setOnLogoutListener(SDKCallBackListener sdkCallBackListener);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    IPlatformSdkLifecycle getLifecycle();

    boolean isSkipSplash();

    String getPlatformName(Activity activity);

    boolean isDelayInit();

    String getPayWayCode(Activity activity);

    void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting);
}
