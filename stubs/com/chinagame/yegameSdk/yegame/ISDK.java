// Stand-in for the yegame game framework (the host that loads channel plug-ins): the interface a
// channel plug-in's SDK bridge implements; the framework calls it.
package com.chinagame.yegameSdk.yegame;

import android.content.Context;

import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.chinagame.yegameSdk.yegame.param.ShareParams;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;

public interface ISDK {

    void init(Context context);

    void login();

    void loginCustom(String customParams);

    void switchLogin();

    void logout();

    void pay(PayParams payParams);

    void submitExtendData(UserExtraData extraData);

    void showAccountCenter();

    void postGiftCode(String giftCode);

    void share(ShareParams shareParams);

    void realNameRegister();

    void queryAntiAddiction();

    void exit();

    void onCpLoginRsp(String response);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
