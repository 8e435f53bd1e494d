/*
 * Checks Request.Builder in two ways. First, build() must give a POST request carrying the body,
 * derived Content-Type and Content-Length headers, and headers fixed at build time. Second,
 * addHeader must refuse bad names and values with exact messages.
 */
package com.baidu.mobads.action.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class RequestTest {

    @Test
    public void buildsUrlBodyAndHeaders() {
        byte[] body = "{\"a\":\"1234\"}".getBytes(StandardCharsets.UTF_8);
        Request.Builder builder = new Request.Builder().setUrl("http://127.0.0.1/x")
                .setBody(body).addHeader("X-Id", "");
        Request request = builder.build();
        // This header is added after build(), and the built request must not show it.
        builder.addHeader("Later", "1");

        assertEquals("http://127.0.0.1/x", request.getUrl());
        assertEquals("POST", request.getMethod());
        assertArrayEquals(body, request.getBody());
        assertEquals("application/json", request.getHeaders().get("Content-Type"));
        // The body {"a":"1234"} is 12 bytes in UTF-8, hence "12".
        assertEquals("12", request.getHeaders().get("Content-Length"));
        assertEquals("", request.getHeaders().get("X-Id"));
        assertFalse(request.getHeaders().containsKey("Later"));
    }

    @Test
    public void rejectsBadHeaderNamesAndValues() {
        assertRejected(null, "v", "name == null");
        assertRejected("", "v", "name is empty");
        // Each message gives the refused char as two-digit hex plus its index: the tab in "a\tb"
        // is 0x09 at index 1. Names refuse tab and non-ASCII, and values refuse DEL and newline.
        assertRejected("a\tb", "v", "Unexpected char 0x09 at 1 in header name: a\tb");
        assertRejected("a\u00e9", "v", "Unexpected char 0xe9 at 1 in header name: a\u00e9");
        assertRejected("a", null, "value == null");
        assertRejected("a", "x\u007f", "Unexpected char 0x7f at 1 in a value: x\u007f");
        assertRejected("a", "\n", "Unexpected char 0x0a at 0 in a value: \n");
    }

    private static void assertRejected(String name, String value, String message) {
        try {
            // Only addHeader sits in the guarded region that matters, since fail throws an
            // AssertionError that the IllegalArgumentException catch does not take.
            new Request.Builder().addHeader(name, value);
            fail("accepted " + name + "=" + value);
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
