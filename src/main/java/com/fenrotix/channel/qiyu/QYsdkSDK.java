/*
 * Maps the framework's ISDK calls onto QYSdkManager.defaultSDK() and turns that SDK's numeric
 * callback codes into calls on the shared chinaImpl instance. A single lazily created instance
 * holds the activity given to init. Every later login, pay, role report, exit and lifecycle
 * forward uses that activity, so init has to run first. init also registers a lifecycle adapter
 * with chinaImpl so the channel SDK receives pause, resume, start, stop, restart, destroy and
 * new-intent events. pay keeps the latest order id in a field that its success callback reads when
 * notifying the framework.
 */
package com.fenrotix.channel.qiyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.chinagame.yegameSdk.yegame.ActivityCallbackAdapter;
import com.chinagame.yegameSdk.yegame.ISDK;
import com.chinagame.yegameSdk.yegame.SDKTools;
import com.chinagame.yegameSdk.yegame.chinaImpl;
import com.chinagame.yegameSdk.yegame.log.LogUtil;
import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.chinagame.yegameSdk.yegame.param.ShareParams;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;
import com.qiyu.game.sdk.QYSdkManager;
import com.qiyu.game.sdk.task.DataCallBack;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.PayData;

public class QYsdkSDK implements ISDK {

    /**
     * Receives every result this class reports back to the framework.
     */
    private chinaImpl sdkImpl = chinaImpl.getInstance();
    /**
     * Assigned only in init, by casting the context. A context that is not an Activity makes init
     * throw ClassCastException.
     */
    private Activity mActivity;
    /**
     * Overwritten by each pay call. The success callback reads the field when it fires, so it
     * reports whichever order id was stored last.
     */
    private String mOrderId;

    private static QYsdkSDK instance;
    /**
     * Created on the first call and returned on every later one.
     */
    public static QYsdkSDK getInstance(){
        if(instance==null){
            instance = new QYsdkSDK();
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        LogUtil.i("channel init");
        mActivity = (Activity) context;
        // 绑定回调
        sdkImpl.setActivityCallback(mActivityCallbackAdapter);
        // initSDK reads its metadata from mActivity, so the assignment above has to come first.
        initSDK();


    }

    /**
     * Reads the app id and key from the qy_appid and qy_appkey metadata entries and starts the
     * channel SDK. It then registers a logout listener, which is registered even when initSDK's
     * call throws SDKCallbackListenerNullException, because that exception is caught before this
     * point.
     */
    private void initSDK() {
        // 创建初始化参数对象
        DaldaRaSdkSetting sdkSetting;
        try {
            sdkSetting = new DaldaRaSdkSetting();
            String appid = SDKTools.getMetaData(mActivity, "qy_appid");
            String appkey = SDKTools.getMetaData(mActivity, "qy_appkey");
            // 初始化
            sdkSetting.setAppid(appid);
            sdkSetting.setAppkey(appkey);

            LogUtil.i("appid:"+appid);
            // Debug mode is switched on unconditionally here.
            sdkSetting.setDEBUG(true);
            QYSdkManager.defaultSDK().initSDK(mActivity, sdkSetting,new SDKCallBackListener() {
                @Override
                public void callBack(int result, String msg) {
                    // Code 101 calls onInit. Any other code is logged and reported as
                    // onResult(-10, "code:msg"); for example, code 7 with message "x" gives "7:x".
                    switch (result) {
                        case 101: //初始化成功
                            sdkImpl.onInit();
                            break;

                        default://初始化失败等其他情况
                            LogUtil.i(result+":"+ msg);
                            sdkImpl.onResult(-10,result+":"+ msg);
                            break;
                    }
                }
            });

        } catch (SDKCallbackListenerNullException e) {
            // 监听器对象为空异常
            e.printStackTrace();
        }
        QYSdkManager.defaultSDK().setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Codes 215 and 216 both report a logout to the framework. Every other code is
                // ignored.
                if (code == 215) {
                    sdkImpl.onLogout();
                } else if (code == 216) {
                    sdkImpl.onLogout();
                }
            }
        });
    }

    @Override
    public void login() {
        LogUtil.i("channel login");
        try {
            // 登陆
            QYSdkManager.defaultSDK().login(mActivity, new SDKCallBackListener() {
                @Override
                public void callBack(int result, String msg) {
                    // The msg string from code 210 goes unchanged to onLoginResult, after the
                    // floating button is shown. Code 212 becomes onResult(40, "212"), and any
                    // other code becomes onResult(-30) with the code as text.
                    switch (result) {
                        case 210:
                            LogUtil.d("登录成功：msg=" + msg);
                            // 显示悬浮窗
                            QYSdkManager.defaultSDK().showFloatingButton(mActivity);
                            sdkImpl.onLoginResult(msg);
                            break;

                        case 212://取消登录
                            sdkImpl.onResult(40, "" + result);
                            break;

                        default://登录异常
                            sdkImpl.onResult(-30, "" + result);
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // 监听器对象为空异常
            e.printStackTrace();
        }
    }

    private void doCheckAge() {
        try {
            // 查询年龄,type为0：未设置，1：年龄小于8岁，2: 8岁<=年龄<16岁，3：16岁<=年龄<18岁，4年龄>=18岁
            QYSdkManager.defaultSDK().setOnAuthenticationListener(mActivity, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    switch (code) {
                        case 250://在此回调中查询年龄

                            try {
                                QYSdkManager.defaultSDK().checkAge(new DataCallBack<Integer>() {

                                    @Override
                                    public void onError(String msg) {
                                    }

                                    @Override
                                    public void onSuccess(Integer ageType) {
                                        String msg = "ageType:[0：未设置，1：年龄小于8岁，2:8岁<=年龄<16岁，3:16<=年龄<18岁，4年龄>=18岁] ---- 您的ageType为：" + ageType;
                                        Log.d("checkAge", msg);
                                    }

                                    @Override
                                    public void onFinish() {
                                    }
                                });
                            } catch (SDKCallbackListenerNullException e) {
                                // 监听器对象为空异常
                                e.printStackTrace();
                            }

                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // 回调对象为空异常
            e.printStackTrace();
        }
    }

    @Override
    public void loginCustom(String customParams) {

    }

    @Override
    public void switchLogin() {

    }

    @Override
    public void logout() {
        // Nothing is sent to the channel SDK. Only the framework is told the user logged out.
        sdkImpl.onLogout();
    }


    @Override
    public void pay(PayParams payParams) {
        // Stored so the success callback below can pass it to onPayNotify. It is also sent as
        // extInfo.
        mOrderId = payParams.getOrderID();
        PayData payData = new PayData();
        payData.setMoney(payParams.getPrice());
        payData.setProductName(payParams.getProductName());
        payData.setProductDec(payParams.getProductDesc());
        payData.setProductId(payParams.getProductID());
        // Quantity 1, the currency label, exchange rate 0, balance 0 and the party name are fixed
        // values, not taken from payParams.
        payData.setProductCount(1);
        payData.setCurrencyName("元");
        payData.setExchangeRate(0);
        payData.setExtInfo(mOrderId);
        payData.setServerId(payParams.getServerID());
        payData.setServerName(payParams.getServerName());
        payData.setRoleId(payParams.getRoleID());
        payData.setRoleName(payParams.getRoleName());
        // String concatenation turns the numeric role level into text.
        payData.setRoleLevel(""+payParams.getRoleLevel());
        payData.setBalance(0);
        payData.setRoleVip(payParams.getVip());
        payData.setPartyName("无帮派");

        try {
            QYSdkManager.defaultSDK().pay(mActivity, payData, new SDKCallBackListener() {
                public void callBack(int code, String msg) {

                    // Code 223 reports success, then sends the stored order id. Code 222 becomes
                    // onResult(-50, "222"). Every other code produces no framework callback.
                    switch (code) {
                        case 223://支付成功回调
                            sdkImpl.onPayResult();
                            sdkImpl.onPayNotify(mOrderId);
                            break;
                        case 222:
                            sdkImpl.onResult(-50, "" + code);
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }
    private void submitExtendData(){

    }

    @Override
    public void submitExtendData(UserExtraData extraData) {
        try {
            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            // Framework types map to upload types 3→2, 2→3 and 4→4. Any other type returns here,
            // before a GameRoleInfo is filled or reported.
            switch (extraData.getDataType()) {
                case 3: // 角色升级
                    gameRoleInfo.setUploadType(2);
                    break;
                case 2: // 创建角色
                    gameRoleInfo.setUploadType(3);
                    break;
                case 4: // 角色退出
                    gameRoleInfo.setUploadType(4);
                    break;
                default:
                    return;
            }
            // 服务器id
            gameRoleInfo.setServerId(extraData.getServerID() + "");
            // 服务器名称
            gameRoleInfo.setServerName(extraData.getServerName());
            // 游戏角色id
            gameRoleInfo.setRoleId(extraData.getRoleID());
            // 游戏角色名称
            gameRoleInfo.setRoleName(extraData.getRoleName());
            // The level and creation time are passed through unchanged.
            gameRoleInfo.setRoleLevel(extraData.getRoleLevel());
            gameRoleInfo.setRoleCTime(extraData.getRoleCTime());
            // Balance and fighting capacity are sent as zero, and the party name as a fixed
            // string. VIP comes from getPayLevel, and reincarnation is getRoleZsLevel as text.
            gameRoleInfo.setBalance(0);
            gameRoleInfo.setRoleVip(extraData.getPayLevel());
            gameRoleInfo.setReincarnation(extraData.getRoleZsLevel() + "");
            gameRoleInfo.setFightingCapacity("0");
            gameRoleInfo.setPartyName("无帮派");

            QYSdkManager.defaultSDK().reportGameRole(mActivity, gameRoleInfo, new SDKCallBackListener() {
                @Override
                public void callBack(int code, String msg) {
                    // The report outcome is only logged. The framework gets no callback for either
                    // code.
                    switch (code) {
                        case 231: // 上报成功
                            LogUtil.i("submit success");
                            break;
                        case 232: // 上报失败
                            LogUtil.i("submit fail");
                            break;
                    }
                }
            });
        } catch (SDKCallbackListenerNullException e) {
            // 回调对象为空异常
            e.printStackTrace();
        }
    }

    @Override
    public void showAccountCenter() {

    }

    @Override
    public void postGiftCode(String giftCode) {

    }

    @Override
    public void share(ShareParams shareParams) {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void exit() {
        // The event is built with key code 0, while KEYCODE_BACK is passed to exitGame as its own
        // argument.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, 0);
        QYSdkManager.defaultSDK().exitGame(mActivity, KeyEvent.KEYCODE_BACK, event, new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Code 241 ends the process at once, so onExit is not reached on that route. Code
                // 243 hands the exit to the framework, and any other code does nothing.
                switch (code) {
                    case 241:
                        // 结束进程,防止退出游戏后残留后台
                        android.os.Process.killProcess(android.os.Process.myPid());
                        break;
                    case 243:
                       sdkImpl.onExit();
                        break;
                }

            }
        });
    }

    @Override
    public void onCpLoginRsp(String response) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
    }

    /**
     * Registered with chinaImpl in init. Each forward to the channel SDK uses the stored
     * mActivity, not any activity argument.
     */
    ActivityCallbackAdapter mActivityCallbackAdapter = new ActivityCallbackAdapter() {

        @Override
        public void onCreate() {
            super.onCreate();
        }

        @Override
        public void onCreate(Activity activity) {
            // This override calls the no-argument super method and forwards nothing to the channel
            // SDK. onActivityResult below likewise only calls super.
            super.onCreate();
            LogUtil.d("onCreate");
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            super.onPause();
            QYSdkManager.defaultSDK().onPause(mActivity);
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtil.e("onResume:"+mActivity);
            QYSdkManager.defaultSDK().onResume(mActivity);

        }

        @Override
        public void onStop() {
            super.onStop();
            QYSdkManager.defaultSDK().onStop(mActivity);
        }

        @Override
        public void onStart() {
            super.onStart();
            QYSdkManager.defaultSDK().onStart(mActivity);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            QYSdkManager.defaultSDK().onDestroy(mActivity);
        }

        @Override
        public void onRestart() {
            super.onRestart();
            QYSdkManager.defaultSDK().onRestart(mActivity);
        }

        @Override
        public void onNewIntent(Intent newIntent) {
            super.onNewIntent(newIntent);
            QYSdkManager.defaultSDK().onNewIntent(mActivity, newIntent);
        }
    };
}
