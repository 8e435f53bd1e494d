package com.sdk.inner.utils;

import android.content.Context;

/**
 * The user's choices in the SDK screens (such as the agreement box), in their own preferences file.
 */
public class PreferenceUtil {

    private static final String SP_NAME = "zw_sdk_preference";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
