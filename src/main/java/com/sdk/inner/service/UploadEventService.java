/*
 * Sends an analytics event to the backend's upload-log service. reportEventLog collects device and
 * channel details from ControlCenter's BaseInfo and from the InitInfo singleton into a JSON
 * payload. It overlays the caller's map entries, signs the result with the app id and key, and
 * posts it with the Android id to Constants.BASE_URL. The call blocks and returns nothing; the
 * response is parsed and logged but not passed back.
 */
package com.sdk.inner.service;

import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class UploadEventService {
    /**
     * params is a raw Map whose keys are iterated as Strings, so a non-String key raises a
     * ClassCastException, which the catch below absorbs.
     */
    public static void reportEventLog(Map params) {
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();

        String gAppKey = baseInfo.gAppKey;
        String service = "sdk.game.uploadLog";
        String gAppId = baseInfo.gAppId;
        String gChannnel = baseInfo.gChannnel;
        String udid = baseInfo.UUID;
        String packageName = baseInfo.packageName;
        String ua = System.getProperty("http.agent");
        JSONObject data = new JSONObject();
        try {

            InitInfo init = InitInfo.getInstance();
            String decode_channel = init.getChannel_ID();
            String logicChannel = init.getLogicChannel();
            String android_version = init.getAndroidVersion();
            String manufacturer = init.getManufacturer();
            String model = init.getModel();
            String u8_old_channel = init.getU8OldChannel();

            // JSONObject.put with a null value removes the key, so a missing decrypted channel is
            // sent as an empty string to keep the field present.
            if (decode_channel == null){
                decode_channel="";
            }
            data.put("decryptChannel", decode_channel);
            data.put("unDecryptChannel", logicChannel);
            data.put("androidVersion", android_version);
            data.put("manufacturer", manufacturer);
            data.put("phoneModel", model);
            data.put("oldChannel", u8_old_channel);

            data.put("channel", gChannnel);
            data.put("udid", udid);
            data.put("packageName", packageName);
            data.put("oaid", baseInfo.oaId);
            data.put("imei", baseInfo.gIMSI1);
            data.put("sdkVersion", baseInfo.sdkVersion);
            data.put("ua", ua);
            // Caller-supplied event fields are merged into the payload
            Set<String> keys = params.keySet();
            // Caller entries are written after the built-in fields, so a key such as "channel"
            // replaces the value set above. A null value fails on toString and abandons the whole
            // upload.
            for (String key : keys) {
                System.out.println(key + ":" + params.get(key).toString());
                data.put(key, params.get(key));
            }
            // Signing happens after the merge, so the caller's fields are covered by the
            // signature.
            String sign = CommonFunctionUtils.getSignString(service, gAppId, gAppKey, data);
            HttpResultData resultData = new HttpResultData();
            String result;

            Map<String, String> map = new HashMap<String, String>();
            map.put("service", service);
            map.put("appid", gAppId);
            map.put("androidId", baseInfo.androidId);
            map.put("data", data.toString());
            map.put("sign", sign);
            result = HttpConnectionUtil.getHttp().postRequset(Constants.BASE_URL, map);
            JSONObject json = new JSONObject(result);

            resultData.state = json.optJSONObject("state");
            resultData.data = json.optJSONObject("data");

            Log.i("gameSDK:", "init:" + result);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
