// Stand-in for the yegame game framework (the host that loads channel plug-ins): the user plug-in
// interface the framework calls for login, logout, role data and exit.
package com.chinagame.yegameSdk.yegame;

import com.chinagame.yegameSdk.yegame.param.UserExtraData;

public interface IUser {

    boolean isSupportMethod(String method);

    void login();

    void loginCustom(String customParams);

    void switchLogin();

    boolean showAccountCenter();

    void logout();

    void submitExtraData(UserExtraData data);

    void exit();

    void postGiftCode(String giftCode);

    void realNameRegister();

    void queryAntiAddiction();

    void onCpLoginRsp(String response);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
