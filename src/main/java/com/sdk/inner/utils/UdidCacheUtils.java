/*
 * Stores one identifier string in up to three places and reads it back with fallbacks. App
 * preferences are always written; system settings only when WRITE_SETTINGS is granted; a file on
 * shared storage only when WRITE_EXTERNAL_STORAGE is granted. Reads check preferences first, then
 * the file, then settings, and return the first non-empty value or an empty string. The same key
 * serves as the preference file name, the preference key and the settings entry.
 */
package com.sdk.inner.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.Stack;
import com.sdk.inner.log.LogUtil;

public class UdidCacheUtils {

    private static final String SDK_UDID = "sdk_udid";
    private static final String SAVE_UDID_SDCARD_PATH = "/sdcard/Android/.zhangwan";

    public static void saveUdid(Context context, String udid) {
        if (null == context) {
            return;
        }

        // 先尝试存入到settingProvider中
        try {
            // Any failure writing to settings is swallowed, so the preference and file copies are
            // still written.
            if(PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED){
                Settings.System.putString(context.getContentResolver(), SDK_UDID, udid);
            }
        } catch (Exception e) {
        }

        // 尝试存入到sp中
        SPUtil spUtil = new SPUtil(context, SDK_UDID);
        spUtil.putString(SDK_UDID, udid);

        // 尝试保存到sdcard中
        if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            FileUtil.saveInfoInFile(SAVE_UDID_SDCARD_PATH, udid);
        }
    }

    public static String getUdid(Context context) {
        String udid = "";
        // 尝试从sp中获取
        SPUtil spUtil = new SPUtil(context, SDK_UDID);
        // An empty result from preferences, as on a fresh install, falls through to the file and
        // settings copies. A value found there is returned without being copied back into
        // preferences.
        udid = spUtil.getString(SDK_UDID, "");

        //sp中没有 则尝试从sdcard里面获取
        if (TextUtils.isEmpty(udid)) {
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                udid = FileUtil.readSaveFileStr(SAVE_UDID_SDCARD_PATH);
                if(!TextUtils.isEmpty(udid)){
                    return udid;
                }
            }
            // sdcard中还无则从settingprovider
            try {
                if(PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_SETTINGS) == PackageManager.PERMISSION_GRANTED){
                    LogUtil.d("virtual setting");
                    udid = Stack.systemGetString(context.getContentResolver(), SDK_UDID);
                    if(!TextUtils.isEmpty(udid)){
                        return udid;
                    }
                }
            } catch (Exception e) {
            }
            // Replaces any empty or null value left by the file or settings reads. The method
            // therefore returns an empty string, not null, when nothing is found.
            udid = "";
        }
        return udid;
    }
}
