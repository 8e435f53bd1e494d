/*
 * Reads one value from the app manifest's meta-data as text.
 */
package com.sdk.inner.platform;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.inner.log.LogUtil;

public class SDKTools {

    /**
     * The manifest meta-data value as text (numbers and booleans too); "" when absent, never null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Both checks guard against null: metaData is null when the manifest has no meta-data,
            // and get returns null for a missing key.
            if (info.metaData != null && info.metaData.get(key) != null) {
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The failure is only logged, and the method then returns empty text.
            LogUtil.e("getMetaData " + key + ": " + e);
        }
        return "";
    }
}
