/*
 * Asks the server whether the running app needs an update and, if so, shows an update dialog on
 * the UI thread. checkUpdate gathers device and channel fields from the shared BaseInfo and
 * InitInfo, signs them, posts them through HttpConnectionUtil.postRequset, and stores the returned
 * download URL and force level in public fields before handing them to UpdateDialog. The post
 * blocks the calling thread until the network worker returns, and every failure along the way is
 * caught and only printed.
 */
package com.sdk.inner.maneger;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.download.view.UpdateDialog;
import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateHelper {
    private Activity mActivity;
    /**
     * Level values compared against the server's force_level; 0 suppresses the dialog, and any
     * other value with a URL shows it.
     */
    public final int FORCE_UPDATE = 2;//强制更新
    public final int NO_FORCE_UPDATE = 1;//不强制更新
    public final int NO_UPDATE = 0;//不更新
    /**
     * Hold the result of the latest check whose response code is 1; overwritten on each such
     * response.
     */
    public String mDownloadUrl = "";
    public int mForceLevel = 0;


    private static UpdateHelper singleInstance;

    private UpdateHelper() {
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static UpdateHelper getInstance() {
        if (singleInstance == null) {
            singleInstance = new UpdateHelper();
        }
        return singleInstance;
    }

    public void checkUpdate(Activity activity) {
        // Kept in a field because the UI-thread runnable below reads mActivity, mForceLevel and
        // mDownloadUrl when it runs, not when it is posted.
        this.mActivity = activity;

        String service = "sdk.info.forceUpdate";//强更接口
        BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
        String appid = baseInfo.gAppId;
        String packageName = baseInfo.packageName;
        String channel = baseInfo.gChannnel;
        String udid = baseInfo.UUID;
        String uid = baseInfo.gUid;
        String appKey = baseInfo.gAppKey;
        String androidId = baseInfo.androidId;

        JSONObject jsonObject = new JSONObject();
        try {
            InitInfo initInfo = InitInfo.getInstance();
            String decryptChannel = initInfo.getChannel_ID();
            String logicChannel = initInfo.getLogicChannel();
            String androidOsVersionstr = initInfo.getAndroidVersion();
            String manufacturernstr = initInfo.getManufacturer();
            String modelNumberstr = initInfo.getModel();
            String oldChannel = initInfo.getU8OldChannel();

            jsonObject.put("decryptChannel", decryptChannel == null ? "" : decryptChannel);
            jsonObject.put("unDecryptChannel", logicChannel);
            jsonObject.put("androidVersion", androidOsVersionstr);
            jsonObject.put("manufacturer", manufacturernstr);
            jsonObject.put("phoneModel", modelNumberstr);
            jsonObject.put("oldChannel", oldChannel);

            jsonObject.put("channel", channel);
            jsonObject.put("udid", udid);
            jsonObject.put("packageName", packageName);
            jsonObject.put("uid", uid);
            jsonObject.put("sdkVersion", baseInfo.sdkVersion);
            // Replaces the androidVersion string put above with the numeric API level, since
            // JSONObject keeps one value per key.
            jsonObject.put("androidVersion", Build.VERSION.SDK_INT);
            // The signature covers the JSON as built so far, so every field must be put before
            // this call; appKey is used only here and is not sent in the request.
            String sign = CommonFunctionUtils.getSignString(service, appid, appKey, jsonObject);
            HttpResultData result = new HttpResultData();

            Map<String, String> paramsdata = new HashMap<String, String>();
            paramsdata.put("service", service);
            paramsdata.put("appid", appid);
            paramsdata.put("androidId", androidId);
            paramsdata.put("data", jsonObject.toString());
            paramsdata.put("sign", sign);

            String resultStr = HttpConnectionUtil.getHttp().postRequset(Constants.BASE_URL, paramsdata);
            JSONObject resultJson = new JSONObject(resultStr);
            result.state = resultJson.optJSONObject("state");

                JSONObject updateData = resultJson.optJSONObject("data");
                Log.i("gameSDK:","getCenterUrl:"+updateData);
            // A missing code reads as 0, so only an explicit 1 goes on to read the update data.
            int code = result.state.optInt("code", 0);
            if (code == 1){
            mDownloadUrl = updateData.optString("apk_url");
            mForceLevel = updateData.optInt("force_level");
            // Example: force_level 2 with a non-empty apk_url shows a forced dialog, while
            // force_level 0 or an empty URL shows nothing.
            if (mForceLevel != NO_UPDATE  && !TextUtils.isEmpty(mDownloadUrl)){
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        new UpdateDialog(mActivity,mForceLevel,mDownloadUrl).show();
                    }
                });

            }
        }

        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
