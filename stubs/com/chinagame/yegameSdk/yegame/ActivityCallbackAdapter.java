// Stand-in for the yegame game framework (the host that loads channel plug-ins): the activity
// lifecycle callbacks the framework forwards to a plug-in. Every method does nothing; a plug-in
// overrides the ones it needs.
package com.chinagame.yegameSdk.yegame;

import android.app.Activity;
import android.content.Intent;

public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent newIntent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
