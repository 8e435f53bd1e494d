package com.baidu.mobads.action.d;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The action utilities' saved values, in their own SharedPreferences file.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "baidu_mobads_action";
    private static final String KEY_FIRST_LAUNCH_TIME = "first_launch_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the saved first launch time in seconds, 0 when none is saved
     */
    public static long readFirstLaunchTime(Context context) {
        return prefs(context).getLong(KEY_FIRST_LAUNCH_TIME, 0L);
    }

    public static void saveFirstLaunchTime(Context context, long seconds) {
        prefs(context).edit().putLong(KEY_FIRST_LAUNCH_TIME, seconds).apply();
    }
}
