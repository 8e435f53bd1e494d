package com.baidu.mobads.action;

import android.content.Context;

/**
 * Holds the application context for the action utilities.
 */
public class SdkHolder {
    private static final SdkHolder INSTANCE = new SdkHolder();

    private Context context;

    private SdkHolder() {
    }

    public static SdkHolder getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context, so an Activity passed in is not held.
     */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
