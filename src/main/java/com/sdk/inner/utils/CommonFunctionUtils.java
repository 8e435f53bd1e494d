/*
 * Static helpers the SDK shares: reading a channel tag from the APK's own entries, device
 * identifiers, typed reads and writes on one private SharedPreferences file, request signing,
 * random account credentials and the saved account list. The list helpers work as a set:
 * saveLoginList writes a JSON array under LOGIN_LIST, loadLoginList rebuilds LoginInfo objects
 * from it, and delete_loginList edits the caller's list in place before saving it. The identifier
 * readers turn a null into "", and the IMEI readers also turn exceptions into "", so their results
 * are text rather than null.
 */
package com.sdk.inner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.Stack;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.SDKTools;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members and constants, with no instance state.
 */
public class CommonFunctionUtils {

    /** SharedPreferences file of the SDK's own settings. */
    private static final String SP_NAME = "zw_sdk_config";
    /** Key of the saved account list: a JSON array of {"u","p"}. */
    private static final String LOGIN_LIST = "zw_login_list";

    private static final String LOWER = "abcdefghijklmnopqrstuvwxyz";
    private static final String DIGITS = "0123456789";
    /**
     * A SecureRandom behind the Random type, shared by both generators.
     */
    private static final Random RANDOM = new SecureRandom();

    /**
     * The channel packed into the APK as an empty entry META-INF/&lt;prefix&gt;&lt;channel&gt;;
     * "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        // The prefix follows META-INF/ directly; for prefix ch_, an entry META-INF/ch_abc gives
        // abc.
        String start = "META-INF/" + prefix;
        ZipFile zipFile = null;
        try {
            // Opens the installed APK itself, whose path comes from ApplicationInfo.sourceDir.
            zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first matching entry in the zip's entry order wins; an entry equal to the
                // prefix alone returns "".
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // A read failure is only logged, and the method then returns "".
            LogUtil.w("getLogicChannel: " + e);
        } finally {
            // Closes the zip on every path, including the return from inside the loop.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Maps a null ANDROID_ID to "", so callers never get null.
        return id == null ? "" : id;
    }

    /**
     * The first IMEI, "" without the permission or a phone.
     */
    public static String getImei1(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Any exception thrown by this read is logged and turned into "".
            String imei = Stack.getDeviceId(tm);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.w("getImei1: " + e);
            return "";
        }
    }

    /**
     * The second slot's IMEI, "" without the permission, a second slot or API 26.
     */
    public static String getImei2(Context context) {
        // TelephonyManager.getImei(int) exists from API 26 on, so older devices return "" without
        // calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Slots count from 0, so index 1 is the second slot.
            String imei = tm.getImei(1);
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtil.w("getImei2: " + e);
            return "";
        }
    }

    /**
     * Every preference helper below goes through this one private file.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // An absent key reads as false.
        return getStringKeyForBoolValue(context, key, false);
    }

    public static boolean getStringKeyForBoolValue(Context context, String key, boolean defValue) {
        // A key stored with another type makes getBoolean throw ClassCastException.
        return getSp(context).getBoolean(key, defValue);
    }

    /**
     * The stored text, "" when none.
     */
    public static String getStringKeyForValue(Context context, String key) {
        return getSp(context).getString(key, "");
    }

    public static int getIntKeyForValue(Context context, String key) {
        // An absent key reads as 0, which callers cannot tell apart from a stored 0.
        return getSp(context).getInt(key, 0);
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read made right
        // after sees the new value.
        getSp(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, int value) {
        getSp(context).edit().putInt(key, value).apply();
    }

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of service + appId + data + appKey.
     */
    public static String getSignString(String service, String appId, String appKey, JSONObject data) {
        // The order is service, appId, the data JSON, then appKey; service s, appId 1, data {} and
        // appKey k hash the text s1{}k, and the JSON part follows JSONObject.toString.
        String text = service + appId + data.toString() + appKey;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0-255, so %02x always gives two digits; -1
                // becomes ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 exist on every device.
            throw new IllegalStateException(e);
        }
    }

    /**
     * A new account name: "zw" and 8 lowercase letters or digits (10 characters, as
     * ZWRegDialog requires 4-15 without spaces or Chinese).
     */
    public static String getRandomAccount() {
        // Draws from a pool of 36 characters, giving 36^8 possible names after the zw prefix.
        return "zw" + randomText(LOWER + DIGITS, 8);
    }

    /**
     * A new password of 8 letters and digits (ZWRegDialog requires at least 6).
     */
    public static String getRandomPassword() {
        // Draws from a pool of 62 characters: lowercase, uppercase and digits.
        return randomText(LOWER + LOWER.toUpperCase() + DIGITS, 8);
    }

    private static String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // Each character is drawn independently and evenly from chars, through nextInt(bound).
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * Removes every saved account named name from list and saves the list.
     */
    public static void delete_loginList(Context context, List<LoginInfo> list, String name) {
        // Iterator.remove drops matches during the walk; removing through the list itself would
        // throw ConcurrentModificationException.
        Iterator<LoginInfo> it = list.iterator();
        while (it.hasNext()) {
            LoginInfo info = it.next();
            // Null entries are skipped and stay in the list; every match is removed, so duplicate
            // entries for one name go together.
            if (info != null && info.getU().equals(name)) {
                it.remove();
            }
        }
        // Saves even when nothing matched, rewriting the stored value from list.
        saveLoginList(context, list);
    }

    public static void saveLoginList(Context context, List<LoginInfo> list) {
        JSONArray array = new JSONArray();
        // A failure while building the array ends the loop, and the entries added before it are
        // still saved.
        try {
            for (LoginInfo info : list) {
                JSONObject item = new JSONObject();
                item.put("u", info.getU());
                item.put("p", info.getP());
                array.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Replaces the whole stored value; an empty list saves [].
        setSharePreferences(context, LOGIN_LIST, array.toString());
    }

    /**
     * The saved accounts, oldest first; empty when none or unreadable.
     */
    public static List<LoginInfo> loadLoginList(Context context) {
        List<LoginInfo> list = new ArrayList<LoginInfo>();
        try {
            // A missing key reads as [], which gives an empty list.
            JSONArray array = new JSONArray(getSp(context).getString(LOGIN_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                LoginInfo info = new LoginInfo();
                // optString gives "" for a missing u or p instead of failing.
                info.setU(item.optString("u"));
                info.setP(item.optString("p"));
                list.add(info);
            }
        } catch (Exception e) {
            // On invalid JSON, the entries parsed before the failure are still returned.
            LogUtil.w("loadLoginList: " + e);
        }
        return list;
    }

    public static String getMetaData(Context context, String key) {
        return SDKTools.getMetaData(context, key);
    }
}
