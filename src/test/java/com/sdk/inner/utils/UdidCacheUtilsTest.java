/*
 * Checks where UdidCacheUtils finds a saved udid once its "sdk_udid" preferences are cleared. With
 * write-storage permission the udid comes back from a file on external storage, and with the
 * write-settings permission from system settings. With nothing saved and no permissions, the
 * result is an empty string.
 */
package com.sdk.inner.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UdidCacheUtilsTest {
    /**
     * Fixed external-storage path removed after each test, so a udid saved by one test cannot be
     * read back by the next.
     */
    private static final File SDCARD_FILE = new File("/sdcard/Android/.zhangwan");
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        SDCARD_FILE.delete();
        // Drop the folders too when the test made them (delete leaves non-empty ones).
        SDCARD_FILE.getParentFile().delete();
        SDCARD_FILE.getParentFile().getParentFile().delete();
    }

    @Test
    public void savedUdidComesBackFromPreferencesThenFile() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UdidCacheUtils.saveUdid(app, "udid-123");
        assertEquals("udid-123", UdidCacheUtils.getUdid(app));

        clearPreferences();
        assertEquals("udid-123", UdidCacheUtils.getUdid(app));
    }

    @Test
    public void fallsBackToSettingsAndElseEmpty() {
        // Nothing saved and no permission granted yet, so every source misses and the result is ""
        // rather than null.
        assertEquals("", UdidCacheUtils.getUdid(app));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Only the settings permission is granted here, so after the preferences are cleared the
        // udid can come back only from settings.
        UdidCacheUtils.saveUdid(app, "udid-456");
        clearPreferences();
        assertEquals("udid-456", UdidCacheUtils.getUdid(app));
    }

    private void clearPreferences() {
        app.getSharedPreferences("sdk_udid", Context.MODE_PRIVATE).edit().clear().commit();
    }
}
