/*
 * Turns a resource name and kind into its id through Resources.getIdentifier in the running app's
 * own package, so a missing name yields 0 rather than an exception. Each public getter only fixes
 * the kind.
 */
package com.sdk.inner.utils;

import android.content.Context;

/**
 * Resource ids looked up by name, so the SDK works without R classes; 0 when absent.
 */
public class ResourceUtil {

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getStringResIDByName(Context context, String name) {
        return getResIDByName(context, name, "string");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    /**
     * The lookup uses the caller's package name: ("main", "layout") gives the id that
     * R.layout.main would hold in that package.
     */
    private static int getResIDByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
