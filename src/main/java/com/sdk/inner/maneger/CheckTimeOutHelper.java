/*
 * Asks the sdk.user.checkTimeout service about the logged-in player by posting a signed JSON
 * payload of device, channel and account fields to BASE_URL. When the reply's state code is 1, a
 * non-empty message closes any open timeout-tips dialog and shows a centered long toast. A timeout
 * value of 1 also schedules the exit path on ControlCenter's mCheckTimeHandler 1.5 seconds later:
 * it closes the SDK UI, clears that handler, then either forces ID verification or logs out,
 * depending on the real-name flag. The single shared instance also keeps a Timer that showMyToast
 * uses to hide a real-name toast after a given delay.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 玩家状态检查，超时后提示并要求实名认证或退出登录
 */
public class CheckTimeOutHelper {

    /**
     * Single shared instance, created on the first getInstance call.
     */
    private static CheckTimeOutHelper singleInstance;
    private String message;
    /**
     * Last timeout value from a code-1 reply; only the value 1 starts the exit path.
     */
    private int timeout = 0;
    /**
     * Context of the latest checkTimeOut call, used for the toast and the verification dialog.
     */
    private Context mContext;
    /**
     * Timer of the current showMyToast call; the next call cancels and replaces it.
     */
    private Timer timer;


    private CheckTimeOutHelper() {
    }

    public static CheckTimeOutHelper getInstance() {
        if (singleInstance == null)
            singleInstance = new CheckTimeOutHelper();
        return singleInstance;
    }

    /**
     * Every step after reading BaseInfo sits in one try block. A failed request, a non-JSON reply
     * or a missing state object therefore ends the call with a printed stack trace and leaves
     * message and timeout as they were.
     */
    public void checkTimeOut(Activity context) {
        mContext = context;
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appKey = baseInfo.gAppKey;
        String service = "sdk.user.checkTimeout";
        String appId = baseInfo.gAppId;
        String channel = baseInfo.gChannnel;
        final String UUID = baseInfo.UUID;
        String packageName = baseInfo.packageName;
        final String uid = baseInfo.gUid;
        JSONObject data = new JSONObject();
        try {
            InitInfo info = InitInfo.getInstance();
            String decryptChannel = info.getChannel_ID();
            String logicChannel = info.getLogicChannel();
            String androidVersion = info.getAndroidVersion();
            String manufacturer = info.getManufacturer();
            String model = info.getModel();
            String oldChannel = info.getU8OldChannel();

            // A null channel id is sent as an empty string. A null value for any other field drops
            // that key, since JSONObject.put with null removes the name.
            if (decryptChannel == null)
                decryptChannel = "";
            data.put("decryptChannel", decryptChannel);
            data.put("unDecryptChannel", logicChannel);
            data.put("androidVersion", androidVersion);
            data.put("manufacturer", manufacturer);
            data.put("phoneModel", model);
            data.put("oldChannel", oldChannel);

            data.put("channel", channel);
            data.put("udid", UUID);
            data.put("packageName", packageName);
            // ver_id carries the same gChannnel value as channel.
            data.put("ver_id", baseInfo.gChannnel);
            data.put("uid", uid);
            data.put("sdkVersion", baseInfo.sdkVersion);
            // loginResult must already be set; if it is null, the exception ends the call in the
            // catch block.
            data.put("username", baseInfo.loginResult.getUsername());
            // imei is filled with UUID, the same value sent as udid.
            data.put("imei", UUID);
            // The signature is computed from data as it stands now, so every field must be put
            // before this line.
            String sign = CommonFunctionUtils.getSignString(service, appId, appKey,
                    data);
            HttpResultData resultData = new HttpResultData();
            Map<String, String> params = new HashMap<String, String>();
            params.put("service", service);
            params.put("appid", appId);
            params.put("androidId", baseInfo.androidId);
            params.put("data", data.toString());
            params.put("sign", sign);
            String resultStr = HttpConnectionUtil.getHttp().postRequset(
                    Constants.BASE_URL, params);
            Log.i("gameSDK:", "heart beat:" + resultStr);
            JSONObject jsonbody = new JSONObject(resultStr);
            resultData.state = jsonbody.optJSONObject("state");
            JSONObject jsonData = jsonbody.optJSONObject("data");
            // A missing code reads as 0, which skips all handling below.
            int code = resultData.state.optInt("code", 0);
            if (code == 1) {
                timeout = jsonData.optInt("timeout");
                message = jsonData.optString("message");
                // The tips dialog is dismissed first, so only the new message stays on screen.
                if (!TextUtils.isEmpty(message)) {
                    if (ControlUI.getInstance().mZWCheckTimeoutTipsDialog != null && ControlUI.getInstance().mZWCheckTimeoutTipsDialog.isShowing()) {
                        ControlUI.getInstance().mZWCheckTimeoutTipsDialog.dismiss();
                    }
                    Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                // Any other timeout value, including 0 when the key is absent, leaves the player
                // logged in.
                if (timeout == 1) {
                    ControlCenter.getInstance().mCheckTimeHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    ControlUI.getInstance().closeSDKUI();
                                    // Clearing the handler drops every other pending callback and
                                    // message on it.
                                    ControlCenter.getInstance().mCheckTimeHandler.removeCallbacksAndMessages(null);
                                    // A player who is not real-name verified gets the forced
                                    // verification dialog in mode 2. A verified player is logged
                                    // out. A null loginResult leads to neither.
                                    if (baseInfo.loginResult != null && !baseInfo.loginResult.isTrueName()) {
                                            new ZwIDVerifyForceDialog(mContext, 2).show();
                                    }
                                    if (baseInfo.loginResult != null && baseInfo.loginResult.isTrueName()) {
                                        ControlCenter.getInstance().logout();
                                    }
                                }
                            }, 1500);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Cancels any earlier timer first, so an older schedule cannot hide the new toast early.
     * durationMs is the display time in milliseconds.
     */
    public void showMyToast(final String msg, final int durationMs) {
        if (timer!=null){
            timer.cancel();
            timer = null;
        }
        // mLoginSwitch is set before the toast shows, and this method never sets it back.
        ControlCenter.getInstance().mLoginSwitch = true;
            FloatWindowManager.getInstance().showTrueNameToast(msg);
            // The local oneShot lets the task cancel its own Timer even after a later call has
            // replaced the timer field.
            final Timer oneShot = new Timer();
            timer = oneShot;
            // Example: showMyToast(msg, 3000) hides the toast about 3 seconds later, unless a
            // newer call cancels this Timer first.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer thread, not the main thread; cancelling the Timer then ends
                    // that thread.
                    FloatWindowManager.getInstance().hideTrueNameToast();
                    oneShot.cancel();
                }
            }, durationMs);

    }
}
