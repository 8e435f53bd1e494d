/*
 * Decides whether the app runs on an emulator by matching seven Build fields against markers that
 * emulator and virtual-machine images carry. One match is enough for a true result, and the
 * verdict is logged together with the values it was based on.
 */
package com.sdk.inner.utils;

import android.app.Activity;
import android.os.Build;

import com.sdk.inner.log.LogUtil;

/**
 * Tells an emulator from a phone by the build properties emulator images carry.
 */
public class EmulatorUtils {

    /**
     * Logs and returns whether the device looks like an emulator.
     */
    public static boolean checkSimulator(Activity activity) {
        // String.valueOf turns a null build field into the text "null", so none of the checks
        // below can throw on a missing property.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hardware = String.valueOf(Build.HARDWARE);
        String product = String.valueOf(Build.PRODUCT);
        // The tests are ORed, so any single hit decides: a PRODUCT of "sdk_gphone_x86" matches the
        // sdk_gphone rule on its own. The brand and device rule needs both fields to start with
        // "generic", and "sdk" and "google_sdk" on PRODUCT must match exactly.
        boolean simulator = fingerprint.startsWith("generic")
                || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk")
                || model.contains("Emulator")
                || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || hardware.equals("goldfish")
                || hardware.equals("ranchu")
                || hardware.contains("vbox")
                || product.contains("sdk_gphone")
                || product.equals("google_sdk")
                || product.equals("sdk")
                || product.contains("vbox86p")
                || product.contains("emulator")
                || product.contains("simulator");
        // The activity is used only for its class name in the log, but a null activity would throw
        // here.
        LogUtil.i("checkSimulator: " + simulator + " (" + fingerprint + ", " + model + ", " + hardware
                + ", " + product + ") in " + activity.getClass().getSimpleName());
        return simulator;
    }
}
