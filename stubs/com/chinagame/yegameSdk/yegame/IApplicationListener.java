// Stand-in for the yegame game framework (the host that loads channel plug-ins): the calls the
// framework's proxy application makes on a channel plug-in's application.
package com.chinagame.yegameSdk.yegame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context context);

    void onProxyConfigurationChanged(Configuration newConfig);

    void showUserAgrement(Activity activity, ZW2UserAgrementCallback agreementCallback, boolean hasLogin);
}
