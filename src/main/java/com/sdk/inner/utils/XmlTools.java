/*
 * Reads values from the application's manifest meta-data bundle. Each method fetches the
 * ApplicationInfo with GET_META_DATA by itself. Strings come back via toString of whatever type is
 * stored, booleans default to false, and ints fall back to the caller's default when the package
 * lookup fails.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.sdk.inner.log.LogUtil;

public class XmlTools {



    // manifest xml 配置文件常量
    public static final class XMLConstants {
        public static final String ZW_REGISTER_MODE = "zw_register_mode";
    }

    /**
     * 根据key取value
     */
    public static String getXmlTagWithKey(Context context, String tag) {
        String value = "";
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Checking the value as well as the bundle avoids calling toString on null. An absent
            // tag leaves the empty string, and a stored number such as 3 comes back as "3".
            if (info.metaData != null && info.metaData.get(tag) != null) {
                value = info.metaData.get(tag).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.d("getXmlTagWithKey " + value);
        return value;
    }

    /**
     * 获取boolean类型的AndroidManifest.xml中的meta-data信息
     */
    public static Boolean getBooleanMetaData(Context context,String metaKey) {

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        Boolean metaDataV = false;
        if (null != appInfo.metaData) {
            // Bundle.getBoolean gives false for a key that is missing or not a boolean, matching
            // the false returned when the lookup fails.
            metaDataV = appInfo.metaData.getBoolean(metaKey);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }

        return metaDataV;

    }

    /**
     * 获取int类型的AndroidManifest.xml中的meta-data信息
     */
    public static int getIntMetaData(Context context,String metaKey,int defaultValue) {

        ApplicationInfo appInfo;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return defaultValue;
        }

        int metaDataV = defaultValue;
        if (null != appInfo.metaData) {
            // The caller's default only covers a failed lookup or a missing bundle. Once the
            // bundle exists, Bundle.getInt returns 0 for a key that is absent or not an int.
            metaDataV = appInfo.metaData.getInt(metaKey);
        } else {
            LogUtil.w("sdkinfo metaData is null");
        }

        return metaDataV;

    }


}
