package com.sdk.inner.net;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the services: builds the device fields, signs and posts a request to
 * Constants.BASE_URL, and parses the reply.
 */
public class HttpUtility {

    /**
     * The data of a request: the device fields every request carries, then the given
     * key/value pairs (a null value leaves its key out, as JSONObject.put does).
     */
    protected JSONObject requestData(String... fields) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        InitInfo info = InitInfo.getInstance();
        JSONObject data = new JSONObject();
        try {
            String decryptChannel = info.getChannel_ID();
            data.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
            data.put("unDecryptChannel", info.getLogicChannel());
            data.put("androidVersion", info.getAndroidVersion());
            data.put("manufacturer", info.getManufacturer());
            data.put("phoneModel", info.getModel());
            data.put("oldChannel", info.getU8OldChannel());

            data.put("channel", baseInfo.gChannnel);
            data.put("udid", baseInfo.UUID);
            data.put("packageName", baseInfo.packageName);
            data.put("oaid", baseInfo.oaId);
            data.put("imei", baseInfo.gIMSI1);
            data.put("sdkVersion", baseInfo.sdkVersion);
            data.put("ua", System.getProperty("http.agent"));
            for (int i = 0; i + 1 < fields.length; i += 2) {
                data.put(fields[i], fields[i + 1]);
            }
        } catch (JSONException e) {
            // Only a null key throws, and the keys are literals.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Signs data with the app's key, posts it as service and returns the reply text.
     */
    protected String postText(String service, JSONObject data) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appId = baseInfo.gAppId;
        // The sign covers data as serialized below; data must not change in between.
        String sign = CommonFunctionUtils.getSignString(service, appId, baseInfo.gAppKey, data);
        Map<String, String> params = new HashMap<String, String>();
        params.put("service", service);
        params.put("appid", appId);
        // Form values are URL-encoded, which fails on null.
        params.put("androidId", baseInfo.androidId == null ? "" : baseInfo.androidId);
        params.put("data", data.toString());
        params.put("sign", sign);
        String result = HttpConnectionUtil.getHttp().postRequset(Constants.BASE_URL, params);
        LogUtil.d(service + " result:" + result);
        return result;
    }

    /**
     * Posts like postText and parses the reply. An unreadable reply gives state code -1.
     */
    protected HttpResultData post(String service, JSONObject data) {
        HttpResultData resultData = new HttpResultData();
        String result = postText(service, data);
        try {
            JSONObject json = new JSONObject(result);
            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");
        } catch (Exception e) {
            LogUtil.e(service + " bad reply: " + e);
        }
        if (resultData.state == null) {
            resultData.state = new JSONObject();
            try {
                resultData.state.put("code", -1);
                resultData.state.put("msg", "连接服务器失败");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return resultData;
    }
}
