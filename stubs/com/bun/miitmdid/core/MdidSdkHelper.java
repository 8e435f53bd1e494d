// Stand-in for the MSA (mobile security alliance) OAID SDK's entry point, the device's OAID
// service. The OAID is stable per device: a name-based UUID digested from Settings.Secure
// ANDROID_ID. The answer reaches the listener before InitSdk returns.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.supplier.IdSupplier;

import java.nio.charset.Charset;
import java.util.UUID;

public class MdidSdkHelper {
    /** The device gives no identifier. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    /** The result is delivered through the listener. */
    private static final int INIT_INFO_RESULT_DELAY = 1008614;

    private static final String TAG = "MdidSdkHelper";

    /**
     * Reads the device's ANDROID_ID and hands the listener a supplier of the OAID derived from it
     * (isSupport true, returns 1008614). A device without ANDROID_ID gets isSupport false and a
     * supplier answering "" (returns 1008612). isDebug logs the outcome.
     */
    public static int InitSdk(Context context, boolean isDebug, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        boolean support = !TextUtils.isEmpty(androidId);
        String oaid = support ? UUID.nameUUIDFromBytes(
                ("oaid:" + androidId).getBytes(Charset.forName("UTF-8"))).toString() : "";
        if (isDebug) {
            Log.d(TAG, "InitSdk support=" + support + " oaid=" + oaid);
        }

        listener.OnSupport(support, new Supplier(oaid));
        return support ? INIT_INFO_RESULT_DELAY : INIT_ERROR_DEVICE_NOSUPPORT;
    }

    private static class Supplier implements IdSupplier {
        private String oaid;

        Supplier(String oaid) {
            this.oaid = oaid;
        }

        @Override
        public String getOAID() {
            return oaid;
        }

        @Override
        public void shutDown() {
            oaid = "";
        }
    }
}
