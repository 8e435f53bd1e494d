package com.baidu.mobads.action.d;

import android.util.Log;

/**
 * The action utilities' log, written to Logcat under one tag.
 */
public class Logger {
    private static final String TAG = "BaiduMobAdsAction";

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
