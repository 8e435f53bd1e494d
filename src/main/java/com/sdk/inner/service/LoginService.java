package com.sdk.inner.service;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The account requests: init, login, registration, phone login, real-name, binding and the
 * account panel's queries.
 */
public class LoginService extends HttpUtility {

    private BaseInfo baseInfo() {
        return ControlCenter.getInstance().getBaseInfo();
    }

    /**
     * The init request with the device fields (udid, oaid, imei, versions).
     */
    public HttpResultData init() {
        return post("sdk.game.init", requestData());
    }

    public HttpResultData login(String username, String password) {
        return post("sdk.user.login", requestData("username", username, "password", password));
    }

    public HttpResultData register(String username, String password) {
        return post("sdk.user.register", requestData("username", username, "password", password));
    }

    public HttpResultData phoneLogin(String phone, String code) {
        return post("sdk.user.phoneLogin", requestData("phone", phone, "code", code));
    }

    /**
     * Asks the server to send an SMS code to phone; the reply JSON text.
     */
    public String sendAuthMsg(String phone) {
        return postText("sdk.user.sendCode", requestData("phone", phone));
    }

    /**
     * Real-name verification of userName; the reply JSON text (data.is_adult on success).
     */
    public String IDVerification(String userName, String trueName, String idCard) {
        return postText("sdk.user.realName",
                requestData("username", userName, "true_name", trueName, "id_card", idCard));
    }

    /**
     * Binds phone to the logged-in account with the SMS code; the reply JSON text.
     */
    public String bindMobile(String phone, String code) {
        return postText("sdk.user.bindMobile", requestData("uid", baseInfo().gUid,
                "username", baseInfo().userName, "phone", phone, "code", code));
    }

    /**
     * Records the logged-in account as VIP; the reply JSON text.
     */
    public String vipRegister() {
        return postText("sdk.user.vipRegister",
                requestData("uid", baseInfo().gUid, "username", baseInfo().userName));
    }

    /**
     * The text shown in the real-name dialog; "" when it can't be had.
     */
    public String getRealNameText() {
        HttpResultData result = post("sdk.info.realNameText", requestData());
        return result.isSuccess() && result.data != null ? result.data.optString("text") : "";
    }

    /**
     * The customer service page; "" when it can't be had.
     */
    public String getKefuUrl() {
        HttpResultData result = post("sdk.info.kefuUrl", requestData());
        return result.isSuccess() && result.data != null ? result.data.optString("url") : "";
    }

    /**
     * The reply data ({"show_vip_icon"}), or null on failure.
     */
    public JSONObject getShowVipIcon() {
        HttpResultData result = post("sdk.info.showVipIcon", requestData("uid", baseInfo().gUid));
        return result.isSuccess() ? result.data : null;
    }

    /**
     * The reply data ({"is_record"}), or null on failure.
     */
    public JSONObject checkVipExit() {
        HttpResultData result = post("sdk.user.checkVip",
                requestData("uid", baseInfo().gUid, "username", baseInfo().userName));
        return result.isSuccess() ? result.data : null;
    }

    /**
     * The reward server's reply text: {"status","data":{"msg","is_allow","index"}}.
     */
    public String checkUserReward() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", baseInfo().gUid);
        params.put("appid", baseInfo().gAppId);
        return HttpConnectionUtil.httpGet(Constants.REWARD_URL, params);
    }
}
