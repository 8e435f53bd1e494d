/*
 * Application subclass that runs the QYApplication setup on two routes: the normal Android
 * onCreate and attachBaseContext callbacks, or the IApplicationListener onProxy methods. The proxy
 * methods hand their context and configuration to the same base-class code.
 */
package com.fenrotix.channel.qiyu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.chinagame.yegameSdk.yegame.IApplicationListener;
import com.chinagame.yegameSdk.yegame.ZW2UserAgrementCallback;
import com.chinagame.yegameSdk.yegame.log.LogUtil;
import com.qiyu.game.sdk.QYApplication;

public class GameApplication extends QYApplication implements IApplicationListener {

    @Override
    public void onCreate() {
        LogUtil.i("GameApplication oncreate");
        super.onCreate();
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.d("MergeSDK", "GameApplication attachBaseContext");
        super.attachBaseContext(base);
    }

    @Override
    public void onProxyCreate(Application application) {
        LogUtil.i("onProxyCreate:" + application);
        // This calls the base onCreate directly, not this class's onCreate, so the proxy route
        // skips that log line. The application argument is only logged.
        super.onCreate();
    }

    @Override
    public void onProxyAttachBaseContext(Application application, Context context) {
        LogUtil.i("onProxyAttachBaseContext:" + application + " Context:" + context);
        // The supplied context, not the application, becomes this instance's base context.
        super.attachBaseContext(context);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showUserAgrement(Activity activity, ZW2UserAgrementCallback agreementCallback, boolean hasLogin) {
    }
}
