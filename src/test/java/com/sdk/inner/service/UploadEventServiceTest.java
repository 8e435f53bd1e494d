/*
 * Sends one event through reportEventLog and reads back the JSON the server recorded for
 * sdk.game.uploadLog. The caller's key arrives unchanged, next to the udid taken from the SDK's
 * base info.
 */
package com.sdk.inner.service;

import static org.junit.Assert.assertEquals;

import com.sdk.inner.SdkTestBase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event reaches the server with the device fields. */
@RunWith(RobolectricTestRunner.class)
public class UploadEventServiceTest extends SdkTestBase {

    @Test
    public void reportEventLogReachesServer() throws Exception {
        Map<String, String> event = new HashMap<String, String>();
        event.put("event", "level_up");
        UploadEventService.reportEventLog(event);
        JSONObject sent = new JSONObject(server.lastData("sdk.game.uploadLog"));
        assertEquals("level_up", sent.getString("event"));
        assertEquals(cc.getBaseInfo().UUID, sent.getString("udid"));
    }
}
