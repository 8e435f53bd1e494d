package com;

import android.content.ContentResolver;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * One place for the device id reads used by the SDK.
 */
public class Stack {

    public static String systemGetString(ContentResolver resolver, String key) {
        return Settings.System.getString(resolver, key);
    }

    public static String getOAID(IdSupplier supplier) {
        return supplier.getOAID();
    }

    public static String getDeviceId(TelephonyManager tm) {
        return tm.getDeviceId();
    }
}
