/*
 * Activity lifecycle hooks a platform receives. QYSdkManager forwards onStart, onRestart,
 * onResume, onPause, onStop, onDestroy and onNewIntent to the object getLifecycle returns, each
 * with the activity it is given.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity lifecycle events a platform SDK receives.
 */
public interface IPlatformSdkLifecycle {

    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

    void onNewIntent(Activity activity, Intent intent);

    void onBackPressed(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}
