/*
 * Fetches the game's SDK configuration from the backend and stores three flags on the
 * ControlCenter singleton. getSdkConfig builds a JSON payload from the logic channel, package
 * name, SDK version and HTTP user agent. It signs that payload with the service name, app id and
 * key, posts it as form fields to Constants.BASE_URL, and reads the response's "data" object. The
 * call blocks the calling thread. ControlCenter's context must be set first, because it is read
 * before the try block.
 */
package com.sdk.inner.service;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigService extends HttpUtility {
    public void getSdkConfig(String appId, String appKey) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String gChannel = CommonFunctionUtils.getLogicChannel(ControlCenter.getInstance().getmContext(), "u8channel_");
        String packageName = ControlCenter.getInstance().getmContext().getPackageName();
        String ua = System.getProperty("http.agent");
        String service = "sdk.game.config";
        JSONObject data = new JSONObject();
        try {
            data.put("channel", gChannel);
            data.put("packageName", packageName);
            data.put("sdkVersion", baseInfo.sdkVersion);
            data.put("ua", ua);
            // The signature covers the payload as it stands here, and the same data.toString() is
            // sent below, so any field added after this line would not be signed.
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey, data);
            HttpResultData resultData = new HttpResultData();
            String result;

            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("data", data.toString());
            params.put("sign", sign);
            result = HttpConnectionUtil.getHttp().postRequset(Constants.BASE_URL, params);
            JSONObject json = new JSONObject(result);

            resultData.data = json.optJSONObject("data");

            // With no "data" object the three flags keep their previous values; optInt yields 0
            // for a key that is missing or not numeric.
            if (resultData.data != null) {
                ControlCenter.getInstance().mUserAgreeState = resultData.data.optInt("user_agree");
                ControlCenter.getInstance().mGzhDisplay = resultData.data.optInt("display_wx_public");
                ControlCenter.getInstance().mRegUpload = resultData.data.optInt("reg_sdk_upload");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
