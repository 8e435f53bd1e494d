package com.baidu.mobads.action.d;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.Stack;
import com.baidu.mobads.action.SdkHolder;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 设备与应用信息的获取
 */
public class DeviceInfo {
    /**
     * Filled lazily by getImei. A null or empty value means the next call tries again.
     */
    private static String cachedImei;
    /**
     * 运营商代码前缀与运营商编号的映射关系
     * <ul>
     *     <li>1: CMCC</li>
     *     <li>2: CU</li>
     *     <li>3: CT</li>
     * </ul>
     */
    private static final Map<String, Integer> carrierMap = new HashMap<String, Integer>() {{
        // Keys are matched as prefixes of the subscriber id with startsWith. All keys are five
        // characters, so none is a prefix of another and HashMap order does not affect the result.
        // For example, an id starting "46001" gives 2.
        put("46000", 1);
        put("46002", 1);
        put("46007", 1);
        put("46008", 1);

        put("46001", 2);
        put("46006", 2);
        put("46009", 2);

        put("46003", 3);
        put("46005", 3);
        put("46011", 3);
    }};

    /**
     * 获取IMEI
     *
     * @return IMEI
     */
    public static String getImei() {
        // A cached non-empty value is returned without checking the network again.
        if (!StringUtil.isEmpty(cachedImei)) {
            return cachedImei;
        }

        Context context = SdkHolder.getInstance().getContext();
        // If the check fails or the lookup throws, the cache keeps its old value, so the result
        // may be null.
        if (NetworkUtil.isAvailable(context, true)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                cachedImei = Stack.getDeviceId(telephonyManager);
            } catch (Exception e) {
                Logger.log("Get imei encounter error: " + e.getMessage());
            }
        }

        return cachedImei;
    }

    /**
     * 获取app的版本名称
     *
     * @param context 上下文
     * @return 版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Throwable e) {
            // Any failure gives null.
            return null;
        }
    }

    /**
     * 获取App的版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Throwable e) {
            // Any failure gives 0.
            return 0;
        }
    }

    /**
     * 获取app名称
     *
     * @param context 上下文
     * @return app名称
     */
    public static String getAppName(Context context) {
        try {
            Context appContext = context.getApplicationContext();
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            // A label that is not a String fails the cast and also gives "".
            return (String) pm.getApplicationLabel(info);
        } catch (Throwable ex) {
            return "";
        }
    }

    /**
     * 获取包名
     * @return 包名
     */
    public static String getPackageName() {
        try {
            Context context = SdkHolder.getInstance().getContext();
            return context.getPackageName();
        } catch (Throwable e) {
            Logger.log("Get package name encountered exception: " + e.getMessage());
            // Failure gives "" here but null in getAndroidId.
            return "";
        }
    }

    /**
     * 获取Android ID
     * @return Android ID
     */
    public static String getAndroidId() {
        try {
            Context context = SdkHolder.getInstance().getContext();
            Context appContext = context.getApplicationContext();
            return Stack.systemGetString(appContext.getContentResolver(), "android_id");
        } catch (Throwable e) {
            Logger.log("Get Android id encounter exception: " + e.getMessage());
        }

        return null;
    }

    /**
     * 获取 subscriberId（IMSI）
     *
     * @return String
     */
    private static String getSubscriberId() {
        // Returns null when the availability check fails or an exception is thrown.
        try {
            Context context = SdkHolder.getInstance().getContext();
            if (NetworkUtil.isAvailable(context, true)) {
                TelephonyManager tm = (TelephonyManager) context.
                        getSystemService(Context.TELEPHONY_SERVICE);
                return tm.getSubscriberId();
            }
        } catch (Throwable e) {
            Logger.log("Get operator encounter exception: " + e.getMessage());
        }

        return null;
    }

    /**
     * 获取运营商信息
     * @return 1: CMCC, 2: CU, 3: CT, 0: unknown
     */
    public static Integer getCarrier() {
        // Always returns 0 to 3 and never null. It returns 0 when the subscriber id is missing or
        // matches no prefix.
        try {
            String subscriberId = getSubscriberId();
            if (StringUtil.isEmpty(subscriberId)) {
                return 0;
            }

            for (Map.Entry<String, Integer> entry : carrierMap.entrySet()) {
                if (subscriberId.startsWith(entry.getKey())) {
                    return entry.getValue();
                }
            }
        } catch (Throwable e) {
            Logger.log("Get carrier encounter exception: " + e.getMessage());
        }

        return 0;
    }

    /**
     * 获取活动的网络信息
     *
     * @return 网络信息
     */
    private static NetworkInfo getActiveNetworkInfo() {
        // Without the permission this returns null, which getNetworkType reports as 0 (no
        // network), not 1 (unknown).
        try {
            Context context = SdkHolder.getInstance().getContext();
            // ACCESS_NETWORK_STATE权限申请成功的情况下才可以
            if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                ConnectivityManager conn = (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                return conn.getActiveNetworkInfo();
            }
        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * 获取网络类型
     *
     * @return 0: 无网络, 1: unknown, 2: 2G, 3: 3G, 4: 4G, 100: wifi, 101: ethernet
     */
    public static int getNetworkType() {
        // 默认是unknown
        int networkType = 1;

        NetworkInfo networkInfo = getActiveNetworkInfo();

        if (networkInfo == null || !networkInfo.isAvailable()) {
            networkType = 0;
        } else {
            // Network types other than wifi, mobile and ethernet stay 1.
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkType = 100;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    // IWLAN is reported as 4 together with LTE.
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkType = 4;
                        break;
                    default:
                        // Unlisted subtypes fall back to the subtype name. Only these three names
                        // give 3, and anything else stays 1.
                        String subtypeName = networkInfo.getSubtypeName();
                        // 中国移动 联通 电信 三种3G制式
                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") ||
                                subtypeName.equalsIgnoreCase("WCDMA") ||
                                subtypeName.equalsIgnoreCase("CDMA2000")) {
                            networkType = 3;
                        }
                        break;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                networkType = 101;
            }
        }
        return networkType;
    }

    /**
     * 获取屏幕的宽高信息
     *
     * @param context 上下文
     * @return Pair(width, height)
     */
    public static Pair<Integer, Integer> getScreenSize(Context context) {
        // If the WindowManager is null, the fresh metrics are returned as Pair(0, 0).
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // From API 17 the real display size is used, including system decoration areas. Older
            // versions report the app's usable area.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealMetrics(dm);
            } else {
                wm.getDefaultDisplay().getMetrics(dm);
            }
        }

        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Returns the first non-loopback, non-link-local address of the requested family in
     * enumeration order, or null if there is none or an error occurs. IPv6 loses its zone suffix
     * and is upper-cased, so "2001:db8::1%wlan0" becomes "2001:DB8::1".
     */
    public static String getIpAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addresses = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addresses) {
                    if (!addr.isLoopbackAddress() && !addr.isLinkLocalAddress()) {
                        // IPV4
                        if (useIPv4) {
                            if (addr instanceof Inet4Address) {
                                return addr.getHostAddress();
                            }
                        }
                        // IPV6
                        else {
                            if (addr instanceof Inet6Address) {
                                String sAddr = addr.getHostAddress();
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                return delim < 0 ? sAddr.toUpperCase(Locale.US) :
                                        sAddr.substring(0, delim).toUpperCase(Locale.US);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.log("get IP address error: " + ex.getMessage());
        }
        return null;
    }

    /**
     * 获取MAC地址
     * <ul>
     *     <li>如果获取到的mac地址出现02:00:00:00:00:00，那么尝试使用其他的方式来获取</li>
     * </ul>
     *
     * @return mac addresses
     */
    public static String getMacAddress() {
        try {
            String mac;
            // 无法获取真实MAC时得到的占位值
            String placeholderMac = "02:00:00:00:00:00";

            // An empty result or the placeholder value falls back to reading the wlan0 interface.
            mac = getWifiMacAddress();
            if (StringUtil.isEmpty(mac) || placeholderMac.equals(mac)) {
                mac = getMacAddressByInterface("wlan0");
            }

            return mac;
        } catch (Throwable e) {
            Logger.log("Get Android id encounter exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * 获取Wifi相关的Mac地址
     *
     * @return mac addresses
     */
    private static String getWifiMacAddress() {
        Context context = SdkHolder.getInstance().getContext();

        // Without ACCESS_WIFI_STATE this returns null, which makes the caller use the interface
        // fallback.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            Context appContext = context.getApplicationContext();
            WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();

            if (info != null) {
                return info.getMacAddress();
            }
        }

        return null;
    }

    /**
     * 通过Interface查找mac地址
     *
     * @param interfaceName 接口名称，例如：wlan0
     * @return MAC地址
     */
    private static String getMacAddressByInterface(String interfaceName) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // The name match ignores case. The first matching interface decides the result, even
            // when it has no hardware address.
            while (interfaces != null && interfaces.hasMoreElements()) {
                NetworkInterface netInterface = interfaces.nextElement();
                if (netInterface.getName().equalsIgnoreCase(interfaceName)) {
                    byte[] address = netInterface.getHardwareAddress();
                    // 接口没有硬件地址
                    if (address == null) {
                        return null;
                    }

                    StringBuilder buf = new StringBuilder();
                    // Each byte becomes two upper-case hex digits and a colon, with negative bytes
                    // shown unsigned. For example, 0x0A and -1 give "0A:FF" once the trailing
                    // colon is removed. An empty address gives "".
                    for (byte b : address) {
                        buf.append(String.format("%02X:", b));
                    }

                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }

                    return buf.toString();
                }
            }
        } catch (Throwable e) {
            Logger.log("Get Hardware Address exception: " + e.getMessage());
        }

        return null;
    }

    /**
     * 获取首次启动应用的时间
     *
     * @param context app的上下文
     * @return 首次启动应用的时间（秒）
     */
    public static long getFirstLaunchTime(Context context) {
        // Stored in seconds. A value of 0 or less is treated as not yet saved, so the current time
        // is stored; 12,345 ms becomes 12.
        long firstLaunchTime = PrefsStore.readFirstLaunchTime(context);
        // 第一次保存时间
        if (firstLaunchTime <= 0) {
            firstLaunchTime = System.currentTimeMillis() / 1000;
            PrefsStore.saveFirstLaunchTime(context, firstLaunchTime);
        }

        return firstLaunchTime;
    }

    /**
     * 确保首次启动时间已保存
     *
     * @param context app的上下文
     */
    public static void initFirstLaunchTime(Context context) {
        // The return value is dropped. The call is made only to save the time on first use.
        getFirstLaunchTime(context);
    }
}
