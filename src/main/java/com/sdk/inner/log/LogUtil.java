/*
 * Wraps android.util.Log so that every call logs under the tag gameSDK, but only while the static
 * DEBUG flag is true. setDebugMode can replace that flag with the SHOW_LOG metadata value, read
 * through the ControlCenter context.
 */
package com.sdk.inner.log;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;

public class LogUtil {
    /**
     * Starts as true, so logging stays on until setDebugMode reads a non-empty SHOW_LOG value.
     */
    public static boolean DEBUG = true; // public 控制所有Log的输出

    /**
     * 根据AndroidManifest 中的 SHOW_LOG 配置决定是否输出Log
     */
    public static void setDebugMode() {
        String showLog = CommonFunctionUtils.getMetaData(ControlCenter.getInstance().getmContext(), "SHOW_LOG");
        // An empty or missing value leaves DEBUG as it was. Any text other than "true" (in any
        // case) turns logging off, as Boolean.parseBoolean returns false for it.
        if (!TextUtils.isEmpty(showLog))
            DEBUG = Boolean.parseBoolean(showLog);
    }

    /**
     * Info信息
     */
    public static void i(String content) {
        if (DEBUG)
            Log.i("gameSDK", content);
    }

    /**
     * Debug信息
     */
    public static void d(String content) {
        if (DEBUG)
            Log.d("gameSDK", content);
    }

    /**
     * Verbose信息
     */
    public static void v(String content) {
        if (DEBUG)
            Log.v("gameSDK", content);
    }

    /**
     * Error信息
     */
    public static void e(String content) {
        if (DEBUG)
            Log.e("gameSDK", content);
    }

    /**
     * Warning信息
     */
    public static void w(String content) {
        if (DEBUG)
            Log.w("gameSDK", content);

    }
}
