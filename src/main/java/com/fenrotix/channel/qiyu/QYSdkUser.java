/*
 * User adapter that initialises the shared QYsdkSDK on construction and forwards login, logout,
 * exit, role-data submission and real-name registration to it. The constructor's init call stores
 * the activity that the singleton uses for its later SDK calls. The remaining interface methods do
 * nothing, and showAccountCenter returns false.
 */
package com.fenrotix.channel.qiyu;

import android.app.Activity;

import com.chinagame.yegameSdk.yegame.IUser;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;
import com.chinagame.yegameSdk.yegame.utils.Arrays;

public class QYSdkUser implements IUser{

    /**
     * Only these names pass isSupportMethod. submitExtraData is forwarded below even though it is
     * not named here.
     */
    private String[] supportedMethods = {"login", "logout", "exit", "realNameRegister"};

    public QYSdkUser(Activity activity){
        // init keeps this activity for the later login, pay, report and exit calls and starts the
        // channel SDK.
        QYsdkSDK.getInstance().init(activity);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return Arrays.contain(supportedMethods, method);
    }

    @Override
    public void login() {
        QYsdkSDK.getInstance().login();
    }

    @Override
    public void loginCustom(String customParams) {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void logout() {
        QYsdkSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // QYsdkSDK reports only data types 2, 3 and 4 and returns early for any other type.
        QYsdkSDK.getInstance().submitExtendData(data);
    }

    @Override
    public void exit() {
        QYsdkSDK.getInstance().exit();
    }

    @Override
    public void postGiftCode(String giftCode) {
    }

    @Override
    public void realNameRegister() {
        QYsdkSDK.getInstance().realNameRegister();
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void onCpLoginRsp(String response) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }
}
