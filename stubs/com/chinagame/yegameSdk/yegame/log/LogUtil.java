// Stand-in for the yegame game framework (the host that loads channel plug-ins): its log helper,
// writing to Logcat under one tag.
package com.chinagame.yegameSdk.yegame.log;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "yegame";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
