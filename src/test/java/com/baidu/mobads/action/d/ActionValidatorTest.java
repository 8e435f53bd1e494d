/*
 * Exercises ActionValidator under Robolectric. An action type must start with a letter, hold only
 * letters, digits and underscores, and be at most 255 characters long. Params may be null, or hold
 * strings, numbers, booleans or single-typed arrays under keys that follow the same rule.
 * ShadowLog captures the warning logged for an empty type.
 */
package com.baidu.mobads.action.d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ActionValidatorTest {

    @Test
    public void validatesNormalisesAndWarns() throws Exception {
        assertTrue(ActionValidator.isValidActionType("START_APP"));
        // [1,2.5] passes because an int and a double count as one number type, unlike [1,"2"]
        // further down.
        assertTrue(ActionValidator.isValidActionParams(new JSONObject("{\"k\":[1,2.5],\"b\":true}")));
        assertEquals("START_APP", ActionValidator.normalizeActionType("ACTIVATE_APP"));
        // Normalisation is case-sensitive, so only the exact upper-case ACTIVATE_APP is rewritten.
        assertEquals("activate_app", ActionValidator.normalizeActionType("activate_app"));
        assertTrue(ActionValidator.isStartApp(ActionValidator.normalizeActionType("ACTIVATE_APP")));
        assertFalse(ActionValidator.isStartApp(null));

        // Clearing first makes the last log entry the one that the empty type produced.
        ShadowLog.clear();
        assertFalse(ActionValidator.isValidActionType(""));
        ShadowLog.LogItem item = ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1);
        assertEquals(Log.WARN, item.type);
        assertEquals("在logEvent方法中，actionType参数不能为空！", item.msg);
    }

    @Test
    public void checksNames() {
        assertTrue(ActionValidator.isValidActionType("a1_b"));
        // "a" plus 254 x's makes 255 characters, the longest accepted; 256 is refused.
        assertTrue(ActionValidator.isValidActionType("a" + repeat(254)));
        assertFalse(ActionValidator.isValidActionType("a" + repeat(255)));
        assertFalse(ActionValidator.isValidActionType(null));
        assertFalse(ActionValidator.isValidActionType("1ab"));
        assertFalse(ActionValidator.isValidActionType("a-b"));
    }

    @Test
    public void checksParamKeysAndValueTypes() throws Exception {
        // Null params count as valid, while a null value inside the object does not.
        assertTrue(ActionValidator.isValidActionParams(null));
        assertTrue(ActionValidator.isValidActionParams(new JSONObject("{\"s\":\"x\",\"n\":1,\"e\":[]}")));
        assertFalse(ActionValidator.isValidActionParams(new JSONObject("{\"\":1}")));
        assertFalse(ActionValidator.isValidActionParams(new JSONObject("{\"1k\":1}")));
        assertFalse(ActionValidator.isValidActionParams(new JSONObject("{\"k\":{}}")));
        assertFalse(ActionValidator.isValidActionParams(new JSONObject("{\"k\":null}")));
    }

    @Test
    public void checksArrayElementTypes() throws Exception {
        assertTrue(params(new JSONArray("[\"a\",\"b\"]")));
        assertTrue(params(new JSONArray("[true,false]")));
        // Mixed arrays fail even when each element type would pass on its own; [true,1] fails in
        // the same way.
        assertFalse(params(new JSONArray("[1,\"2\"]")));
        assertFalse(params(new JSONArray("[true,1]")));
        assertFalse(params(new JSONArray("[[1]]")));
        assertFalse(params(new JSONArray("[{}]")));
        assertFalse(params(new JSONArray("[null]")));
    }

    /**
     * Wraps the array under the valid key "k", so only the array decides the result.
     */
    private static boolean params(JSONArray value) throws Exception {
        return ActionValidator.isValidActionParams(new JSONObject().put("k", value));
    }

    private static String repeat(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('x');
        }
        return sb.toString();
    }
}
