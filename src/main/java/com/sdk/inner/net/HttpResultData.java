package com.sdk.inner.net;

import org.json.JSONObject;

/**
 * A parsed reply: {"state":{"code","msg"},"data":{..}}.
 */
public class HttpResultData {
    public JSONObject state;
    public JSONObject data;

    /**
     * Code 1 is success; anything else, or no state, is a failure.
     */
    public boolean isSuccess() {
        return state != null && state.optInt("code", 0) == 1;
    }

    public String getMsg() {
        return state == null ? "" : state.optString("msg");
    }
}
