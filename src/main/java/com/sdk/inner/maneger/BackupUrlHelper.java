/*
 * Fetches a JSON config from BACKUP_CONFIG_URL and stores its switch flag on ControlCenter. When
 * the config has a hostname, it records it as the backup host, and if the switch is also on it
 * rewrites the shared Constants URLs to use that host. Any network or parse failure is only
 * printed.
 */
package com.sdk.inner.maneger;

import android.text.TextUtils;
import android.util.Log;

import com.sdk.inner.net.HttpConnectionUtil;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.Constants;

import org.json.JSONObject;

/**
 * 备用域名获取
 */
public class BackupUrlHelper {

    public void requestBackupUrl() {

        try {

            String resultStr = HttpConnectionUtil.httpGet(Constants.BACKUP_CONFIG_URL, null);
            JSONObject jsonbody = new JSONObject(resultStr);
            String hostname = jsonbody.optString("hostname");
            boolean backup_switch = jsonbody.optBoolean("switch");
            // The switch flag is stored even when no hostname arrives, but the URLs change only
            // when both are present.
            ControlCenter.getInstance().mBackupSwitch = backup_switch;
            if (!TextUtils.isEmpty(hostname)) {
                Constants.BACKUP_HOST = hostname;
                if (backup_switch) {
                    Constants.HOST = Constants.BACKUP_HOST;
                    Constants.BASE_URL = "https://mp." + Constants.HOST + "/";
                    Constants.WX_REFER_URL = "https://mp." + Constants.HOST + "/";
                    Constants.REWARD_URL = "https://reward." + Constants.HOST + "/api.php";
                }
            }
            Log.i("gameSDK:", "switch = " + backup_switch + " requestBackupUrl:" + hostname);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
