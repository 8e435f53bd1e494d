package com.baidu.mobads.action.d;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络与电话状态的可用性检查
 */
public class NetworkUtil {

    /**
     * Whether a network is available (ACCESS_NETWORK_STATE granted and an active network present).
     * With needPhoneState, READ_PHONE_STATE must be granted as well, as the telephony reads
     * (device id, subscriber id) need it.
     */
    public static boolean isAvailable(Context context, boolean needPhoneState) {
        if (needPhoneState && context.checkCallingOrSelfPermission(
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conn.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
