/*
 * Tests DeviceInfo's static readers under Robolectric. setUp stores the application in SdkHolder
 * and grants the phone-state and network-state permissions. Each test then fakes telephony,
 * settings, Wi-Fi or connectivity through shadows and checks the values DeviceInfo maps them to,
 * including that a denied permission yields 0.
 */
package com.baidu.mobads.action.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.pm.PackageInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.baidu.mobads.action.SdkHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkHolder.getInstance().setContext(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
    }

    @Test
    public void readsTheDevice() throws Exception {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        shadowOf(tm).setSubscriberId("460030123456789");
        Settings.System.putString(app.getContentResolver(), "android_id", "a1b2c3");
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0A:1B:2C:3D:4E:5F");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        assertEquals("860000000000001", DeviceInfo.getImei());
        // The subscriber id 460030123456789 starts with 46003, which the prefix table below maps
        // to carrier 3.
        assertEquals(Integer.valueOf(3), DeviceInfo.getCarrier());
        assertEquals(pkg.versionName, DeviceInfo.getAppVersionName(app));
        assertEquals(pkg.versionCode, DeviceInfo.getAppVersionCode(app));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()),
                DeviceInfo.getAppName(app));
        assertEquals("0A:1B:2C:3D:4E:5F", DeviceInfo.getMacAddress());
        assertEquals(app.getPackageName(), DeviceInfo.getPackageName());
        assertEquals("a1b2c3", DeviceInfo.getAndroidId());
        Pair<Integer, Integer> size = DeviceInfo.getScreenSize(app);
        assertTrue(size.first > 0 && size.second > 0);

        // On this first read the launch time is the current time in seconds, allowed to differ
        // from the test's clock by 2 s. Once 12 is saved through PrefsStore, that saved value is
        // returned instead.
        long first = DeviceInfo.getFirstLaunchTime(app);
        assertTrue(Math.abs(first - System.currentTimeMillis() / 1000) <= 2);
        PrefsStore.saveFirstLaunchTime(app, 12L);
        assertEquals(12L, DeviceInfo.getFirstLaunchTime(app));
    }

    @Test
    public void carrierFromSubscriberPrefix() {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each row pairs an operator prefix with the expected carrier code: three groups map to 1,
        // 2 and 3, while 46004 and an empty id give 0.
        String[][] cases = {{"46000", "1"}, {"46002", "1"}, {"46007", "1"}, {"46008", "1"},
                {"46001", "2"}, {"46006", "2"}, {"46009", "2"},
                {"46003", "3"}, {"46005", "3"}, {"46011", "3"}, {"46004", "0"}, {"", "0"}};
        for (String[] c : cases) {
            // Ten digits are appended so that each id has the full 15 digits, and the empty case
            // stays empty.
            shadowOf(tm).setSubscriberId(c[0] + (c[0].isEmpty() ? "" : "0123456789"));
            // The prefix serves as the assertion message, so a failing row names itself.
            assertEquals(c[0], Integer.valueOf(c[1]), DeviceInfo.getCarrier());
        }
        // Without the phone-state permission the subscriber id is not read.
        shadowOf(tm).setSubscriberId("460010123456789");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        assertEquals(Integer.valueOf(0), DeviceInfo.getCarrier());
    }

    @Test
    public void networkTypes() {
        // Codes seen here are 100 for Wi-Fi, 101 for Ethernet and 1 for Bluetooth. Mobile subtypes
        // give 2 for EDGE, 3 for HSPAP, and 4 for LTE and IWLAN.
        assertEquals(100, typeOf(ConnectivityManager.TYPE_WIFI, 0, null));
        assertEquals(101, typeOf(ConnectivityManager.TYPE_ETHERNET, 0, null));
        assertEquals(1, typeOf(ConnectivityManager.TYPE_BLUETOOTH, 0, null));
        assertEquals(2, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, null));
        assertEquals(3, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPAP, null));
        assertEquals(4, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, null));
        assertEquals(4, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_IWLAN, null));
        // With subtype NR the result follows the subtype name: "wcdma" gives 3 and "NR" gives 1.
        assertEquals(3, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "wcdma"));
        assertEquals(1, typeOf(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_NR, "NR"));

        // Both no active network and a network that is not connected give 0.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        assertEquals(0, DeviceInfo.getNetworkType());
        shadowOf(connectivity()).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, false));
        assertEquals(0, DeviceInfo.getNetworkType());
        // A connected Wi-Fi network is restored here, so the final 0 can only come from the denied
        // permission.
        typeOf(ConnectivityManager.TYPE_WIFI, 0, null);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        assertEquals(0, DeviceInfo.getNetworkType());
    }

    /**
     * Builds a connected, available NetworkInfo of the given type and subtype and sets its
     * mSubtypeName field by reflection, since the factory takes no name. It then makes that the
     * active network and returns DeviceInfo's code for it.
     */
    private int typeOf(int type, int subtype, String subtypeName) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, subtype, true, true);
        ReflectionHelpers.setField(info, "mSubtypeName", subtypeName);
        shadowOf(connectivity()).setActiveNetworkInfo(info);
        return DeviceInfo.getNetworkType();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
