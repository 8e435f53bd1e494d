/*
 * Checks that OaidFetcher.logInitResult gives its callback exactly one result once the device has
 * an Android id in Settings.Secure. That result must be a non-empty oaid marked as supported.
 */
package com.baidu.mobads.action.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidFetcherTest {

    @Test
    public void deliversTheDeviceOaid() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        final List<Object> results = new ArrayList<>();

        new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onOaidResult(String oaid, boolean isSupport) {
                results.add(oaid);
                results.add(isSupport);
            }
        }).logInitResult(app);

        // The checks run straight after logInitResult, so the callback has to have run by then.
        // The size of 2 also rules out a second delivery.
        assertEquals(2, results.size());
        assertFalse(((String) results.get(0)).isEmpty());
        assertTrue((Boolean) results.get(1));
    }
}
