package com.sdk.inner.utils.task;

import android.app.Activity;

import com.sdk.inner.base.ExtraData;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;

/**
 * Reports the role the player entered the game with.
 */
public class EnterGameTask extends HttpUtility {

    /**
     * @param activity the game's activity (the report itself needs nothing from it)
     */
    public EnterGameTask(Activity activity) {
    }

    /**
     * Success gives onEnterGameResult, a refusal onResult(-5, msg).
     */
    public void postUserInfo(ExtraData extraData) {
        HttpResultData result = post("sdk.user.enterGame", requestData(
                "uid", extraData.getUid(),
                "username", extraData.getUsername(),
                "type", extraData.getType(),
                "serverId", extraData.getServerId(),
                "serverName", extraData.getServerName(),
                "roleId", extraData.getRoleId(),
                "roleName", extraData.getRoleName(),
                "roleLevel", extraData.getRoleLevel(),
                "payLevel", extraData.getPayLevel(),
                "extendStr", extraData.getExtendStr(),
                "roleCTime", extraData.getRoleCTime(),
                "roleZsLevel", extraData.getRoleZsLevel()));
        if (result.isSuccess()) {
            ControlCenter.getInstance().onEnterGameResult();
        } else {
            ControlCenter.getInstance().onResult(-5, result.getMsg());
        }
    }
}
