/*
 * Adapts the channel SDK reached through IHTApi to the game's IPlatformSdk and lifecycle
 * interfaces. Init reads the app id and key from an assets JSON file, then asks HTFactory for the
 * API object; the other SDK-backed calls (login, pay, role upload, exit) dereference the stored
 * mIHTApi, so they depend on that asynchronous callback having run first. Each entry point stores
 * its caller's listener in a field before calling the SDK, and the observers built in the instance
 * initializer read those fields when results arrive, translating SDK codes into the game's numeric
 * codes. Login chains real-name certification queries before reporting success, and uid, token and
 * age are shared state that the SDK logout event resets.
 */
package com.daldara.game.sdk.platform.guopany;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.hongtu.sdk.HTBuyParams;
import com.hongtu.sdk.HTBuyResult;
import com.hongtu.sdk.HTCallback;
import com.hongtu.sdk.HTExitResult;
import com.hongtu.sdk.HTFactory;
import com.hongtu.sdk.HTInitResult;
import com.hongtu.sdk.HTOpenCertResult;
import com.hongtu.sdk.HTPlayerInfo;
import com.hongtu.sdk.HTQueryCertInfo;
import com.hongtu.sdk.HTQueryCertResult;
import com.hongtu.sdk.HTUploadPlayerInfoResult;
import com.hongtu.sdk.HTUserResult;
import com.hongtu.sdk.IHTApi;
import com.hongtu.sdk.IHTBuyObsv;
import com.hongtu.sdk.IHTExitObsv;
import com.hongtu.sdk.IHTInitObsv;
import com.hongtu.sdk.IHTInnerEventObsv;
import com.hongtu.sdk.IHTOpenCertObsv;
import com.hongtu.sdk.IHTQueryCertInfoObsv;
import com.hongtu.sdk.IHTUploadPlayerInfoObsv;
import com.hongtu.sdk.IHTUserObsv;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.IPlatformSdkLifecycle;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class GuoPanYSdkImpl implements IPlatformSdk, IPlatformSdkLifecycle {

    public static final String TAG = "果盘-1";
    /**
     * Returned by getPlatformName as the channel identifier.
     */
    private final String PlatformCode = "guopany";
    private Activity mActivity;
    //  初始化的回调
    private PlatformCallBackListener mInitPlatformCallBackListener;
    //  登录的回调
    private PlatformCallBackListener mLoginPlatformCallBackListener;
    //  支付的回调
    private PlatformCallBackListener mPayPlatformCallBackListener;
    //  登出的回调
    private SDKCallBackListener mOnLogoutListener;
    /**
     * Null until the HTFactory callback in initPlatformSdk runs; every later SDK call goes through
     * this reference.
     */
    private IHTApi mIHTApi;
    /**
     * uid and token are filled on login success code 0 and cleared to empty strings by the SDK
     * logout event.
     */
    private String uid;
    private String token;
    /**
     * Kept as a string because it is sent as a JSON string property; reset to "0" on logout.
     */
    private String age = "0";

    /**
     * Read from the assets JSON in initPlatformSdk; if the file is missing or unparsable they keep
     * whatever value they had (null on first use) and initSdk is still called with them.
     */
    private String appid;
    private String appkey;

    /**
     * This and the other observer fields are assigned in the instance initializer at the end of
     * the class, which runs during construction, so they are non-null before any method here is
     * called.
     */
    private IHTInitObsv mInitObsv;

    private IHTUserObsv mUserObsv;

    private IHTUploadPlayerInfoObsv mUploadPlayerInfoObsv;
    private IHTBuyObsv mPayObsv;

    @Override
    public void initPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.i(TAG, "initPlatformSdk: ");
        this.mActivity = activity;
        this.mInitPlatformCallBackListener = platformCallBackListener;

        try {
            InputStream inputStream = activity.getAssets().open("hjy_key_bean.json");
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            // The "\\A" pattern matches only at the start of input, so the single next() token is
            // the whole file content.
            String json = scanner.useDelimiter("\\A").next();
            scanner.close();
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when a key is absent; if APP_ID is present but
            // APP_KEY is not, appid is updated while appkey keeps its old value.
            appid = jsonObject.getString("APP_ID");
            appkey = jsonObject.getString("APP_KEY");
        } catch (IOException e) {
            Log.e(TAG, "initPlatformSdk: 初始化失败: 找不到 assets/hjy_key_bean.json 文件。", e);
        } catch (JSONException e) {
            Log.d(TAG, "initPlatformSdk: 初始化失败: 无法解析 assets/hjy_key_bean.json 文件。");
        }

        // The API object is delivered asynchronously; the init outcome later reaches
        // mInitPlatformCallBackListener through mInitObsv, not through this method.
        HTFactory.getHTApi(this.mActivity, new HTCallback() {
            @Override
            public void onCallBack(IHTApi ihtApi) {
                mIHTApi = ihtApi;
                // The logout observer is registered before initSdk is called. onSdkLogout uses
                // mOnLogoutListener, which must already be set through setOnLogoutListener.
                mIHTApi.setSDKInnerEventObserver(new IHTInnerEventObsv() {
                    @Override
                    public void onSdkLogout() {
                        Log.e(TAG, "onSdkLogout: SDK登出成功");
                        // 通知上层已注销，并清空用户信息
                        mOnLogoutListener.callBack(215, "注销成功");
                        age = "0";
                        uid = "";
                        token = "";
                    }
                });
                /* 初始化SDK */
                mIHTApi.initSdk(mActivity, appid, appkey, mInitObsv);
            }
        });
    }

    @Override
    public void setOnAuthenticationListener(SDKCallBackListener callBackListener) {

    }

    @Override
    public void loginPlatformSdk(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.i(TAG, "loginPlatformSdk: ");
        this.mActivity = activity;
        this.mLoginPlatformCallBackListener = platformCallBackListener;
        //调用SDK用户接口
        mIHTApi.login(mActivity, mUserObsv);


    }

    @Override
    public void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting daldaRaSdkSetting, PlatformCallBackListener platformCallBackListener) {
        Log.i(TAG, "payPlatformSdk: " + payData.toString());
        this.mActivity = activity;
        this.mPayPlatformCallBackListener = platformCallBackListener;

        // Copies the order from PayData into the SDK's buy parameters; the game's order number is
        // used both as the serial number and as the reserved field.
        HTBuyParams htBuyParams = new HTBuyParams();
        htBuyParams.mItemName = payData.getProductName();
        htBuyParams.mPaymentDes = payData.getProductDec();
        htBuyParams.mItemPrice = payData.getMoney();
        htBuyParams.mItemCount = payData.getProductCount();
        htBuyParams.mCurrentActivity = mActivity;
        htBuyParams.mSerialNumber = payData.getBoRanOrderNum();
        htBuyParams.mItemId = payData.getProductId();
        htBuyParams.mReserved = payData.getBoRanOrderNum();

        htBuyParams.mPlayerId = payData.getRoleId();
        htBuyParams.mPlayerNickName = payData.getRoleName();
        htBuyParams.mServerId = payData.getServerId();
        htBuyParams.mServerName = payData.getServerName();
        htBuyParams.mRate = 10F; // 汇率设置

        Log.e(TAG, htBuyParams.mReserved);
        // 设置参数并校验
        htBuyParams.checkIsValid(mActivity);

        // 调用 buy 方法进行支付，会回调 onPayFinish
        mIHTApi.buy(htBuyParams, mPayObsv);
    }

    @Override
    public void commitGameRole(GameRoleInfo gameRoleInfo) {
        Log.e(TAG, "commitGameRole: " + gameRoleInfo.toString());
        // A null server id skips the upload entirely and only logs.
        if(gameRoleInfo.getServerId()!=null){
            HTPlayerInfo htPlayerInfo = new HTPlayerInfo();
            // Maps the game's upload type to the SDK type: 2 becomes 100, 3 becomes 102, 4 becomes
            // 101; any other value leaves mType as HTPlayerInfo initialises it.
            switch (gameRoleInfo.getUploadType()) {
                case 2:
                    htPlayerInfo.mType = 100;
                    break;
                case 3:
                    htPlayerInfo.mType = 102;
                    break;
                case 4:
                    htPlayerInfo.mType = 101;
                    break;
            }
            htPlayerInfo.mGameLevel = gameRoleInfo.getRoleLevel();
            htPlayerInfo.mPlayerId = gameRoleInfo.getRoleId();
            htPlayerInfo.mPlayerNickName = gameRoleInfo.getRoleName();
            htPlayerInfo.mServerId = gameRoleInfo.getServerId();
            htPlayerInfo.mServerName = gameRoleInfo.getServerName();
            // Balance is sent as a fixed 0, and the VIP level below reuses the role level.
            htPlayerInfo.mBalance =  0;
            htPlayerInfo.mGameVipLevel = gameRoleInfo.getRoleLevel();
            htPlayerInfo.mPartyName = gameRoleInfo.getPartyName();
            Log.d(TAG, "commitGameRole: ");

            // The result is only logged, through mUploadPlayerInfoObsv.
            mIHTApi.uploadPlayerInfo(htPlayerInfo, mUploadPlayerInfoObsv);
        }else {
            Log.e(TAG, "commitGameRole: 上游传入的角色信息为空");
        }
    }

    @Override
    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener sdkCallBackListener) {
        this.mActivity = activity;
        // Key code 0 lets callers request exit without a key event; any other key except back does
        // nothing.
        if (keyCode == 0 || keyCode == KeyEvent.KEYCODE_BACK) {
            mIHTApi.exit(new IHTExitObsv() {
                @Override
                public void onExitFinish(HTExitResult htExitResult) {

                    // SDK code 6 (dialog failed) and 7 (player cancelled) both report 242 to the
                    // game, code 1 reports 241 and then ends the app, and any other code produces
                    // no callback.
                    switch (htExitResult.mResultCode) {
                        case 6:
                            Log.e(TAG, "onExitFinish: 退出弹窗弹出失败");
                            sdkCallBackListener.callBack(242, "退出失败");
                            break;
                        case 7:
                            sdkCallBackListener.callBack(242, "退出取消");
                            Log.i(TAG, "退出回调:调用关闭退出弹框");
                            break;
                        case 1:
                            sdkCallBackListener.callBack(241, "退出成功");
                            mActivity.finish();
                            // finish() alone would only close the activity; System.exit(0) also
                            // terminates the process right after the success callback.
                            System.exit(0);
                            break;
                        default:
                            break;
                    }

                }
            });
        }
        // Returns false in every case, whether or not the exit dialog was requested.
        return false;
    }

    @Override
    public void setOnLogoutListener(SDKCallBackListener sdkCallBackListener) {
        Log.i(TAG, "setOnLogoutListener: ");
        // Needs to be called before the SDK raises its logout event, since onSdkLogout calls this
        // listener directly.
        this.mOnLogoutListener = sdkCallBackListener;
    }

    @Override
    public void showFloatView(Activity activity) {
    }

    @Override
    public void closeFloatView(Activity activity) {
    }

    @Override
    public IPlatformSdkLifecycle getLifecycle() {
        // The same object implements both interfaces, so the host's lifecycle calls land on this
        // instance.
        return this;
    }

    @Override
    public boolean isSkipSplash() {
        return false;
    }

    @Override
    public String getPlatformName(Activity activity) {
        return PlatformCode;
    }

    @Override
    public boolean isDelayInit() {
        return true;
    }

    @Override
    public String getPayWayCode(Activity activity) {
        return "guopany_sdk";
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        // Keeps mActivity current, since the upload observer posts to its UI thread and the login
        // and exit paths reuse it.
        this.mActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting daldaRaSdkSetting) {
        Log.d(TAG, "onLiuLianInitComplete: ");
    }

    {
        // Login result handling: code 1 reports failure (5); code 0 stores uid and token, then
        // checks real-name status before reporting anything; other codes produce no callback.
        mUserObsv = new IHTUserObsv() {

            @Override
            public void onFinish(HTUserResult result) {
                switch (result.mErrCode) {
                    case 1:
                        Log.e(TAG, "登录回调：登录失败");
                        mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                        break;
                    //登录成功
                    case 0:
                        // uid and token are read here, before the certification query, so they are
                        // already set when the success JSON is built inside the nested callbacks.
                        uid = mIHTApi.getLoginUin();
                        token = mIHTApi.getLoginToken();
                        Log.e(TAG, "登录回调：登录成功" + uid);
                        //查询实名
                        mIHTApi.queryCertInfo(new IHTQueryCertInfoObsv() {
                            @Override
                            public void onQueryCertInfoFinish(HTQueryCertResult result, HTQueryCertInfo certInfo) {
                                // A failed first query ends login with code 5 rather than falling
                                // back to the certification window.
                                if (result.mErrCode == 0) {
                                    boolean hasCertified = certInfo.mHasCertified; // 是否已经被认证
                                    Log.d(TAG, "查询是否已实名认证：" + hasCertified);
                                    if (hasCertified) {
                                        Log.d(TAG, "玩家年龄：" + certInfo.mAge);
                                        age = String.valueOf(certInfo.mAge);
                                        // Success payload with code 3, for example uid "123" and
                                        // age 18 gives
                                        // {"channel_user_id":"123","channel_user_age":"18"}.
                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("channel_user_id", uid);
                                        jsonObject.addProperty("channel_user_age", age);
                                        mLoginPlatformCallBackListener.callBack(3, jsonObject.toString(), false);
                                    } else {
                                        // An uncertified player gets the certification window;
                                        // login finishes only through its result.
                                        mIHTApi.openCertWindow(new IHTOpenCertObsv() {
                                            @Override
                                            public void onOpenCertWindowFinish(HTOpenCertResult result) {
                                                switch (result.mErrCode) {
                                                    // Code 2 means certification succeeded, so status is
                                                    // queried again to obtain the age instead of
                                                    // assuming it.
                                                    case 2:
                                                        Log.d(TAG, "实名认证成功，可调用query查询");
                                                        mIHTApi.queryCertInfo(new IHTQueryCertInfoObsv() {
                                                            @Override
                                                            public void onQueryCertInfoFinish(HTQueryCertResult result, HTQueryCertInfo certInfo) {
                                                                // Both a zero error code and a certified flag are
                                                                // required; either failing reports login failure
                                                                // with code 5.
                                                                if (result.mErrCode == 0 && certInfo.mHasCertified) {
                                                                    age = String.valueOf(certInfo.mAge);
                                                                    JsonObject jsonObject = new JsonObject();
                                                                    jsonObject.addProperty("channel_user_id", uid);
                                                                    jsonObject.addProperty("channel_user_age", age);
                                                                    mLoginPlatformCallBackListener.callBack(3, jsonObject.toString(), false);
                                                                } else {
                                                                    Log.e(TAG, "实名后再查询实名信息失败");
                                                                    mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                                                                }
                                                            }
                                                        });
                                                        break;
                                                    // Codes 0 (window could not open) and 1 (player
                                                    // cancelled) both end login with code 5; other codes
                                                    // produce no callback.
                                                    case 0:
                                                        Log.e(TAG, "调起实名弹窗失败，请勿在此重复调起");
                                                        mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                                                        break;
                                                    case 1:
                                                        Log.d(TAG, "玩家本次取消实名认证");
                                                        mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                                                        break;
                                                }
                                            }
                                        });
                                    }
                                } else {
                                    Log.e(TAG, "第一次查询实名信息失败");
                                    mLoginPlatformCallBackListener.callBack(5, "登录失败", false);
                                }
                            }
                        });

                        break;
                }
            }

        };
        // Init result handling: SDK code 0 reports 1 (success), and codes 1, 2 and 3 each report 2
        // with a different reason text; any other code produces no callback.
        mInitObsv = new IHTInitObsv() {
            @Override
            public void onInitFinish(HTInitResult htInitResult) {
                Log.i(TAG, "HTSDKInitResult mInitErrCode: " + htInitResult.mInitErrCode);
                switch (htInitResult.mInitErrCode) {
                    case 0: {
                        Log.e(TAG, "初始化回调:初始化成功");
                        mInitPlatformCallBackListener.callBack(1, "初始化成功", false);
                        break;
                    }
                    case 2:
                        Log.e(TAG, "初始化回调:初始化配置错误");
                        mInitPlatformCallBackListener.callBack(2, "初始化失败,初始化配置错误", false);
                        break;
                    case 1:
                        Log.e(TAG, "初始化回调:初始化网络错误");
                        mInitPlatformCallBackListener.callBack(2, "初始化失败,初始化网络错误", false);
                        break;
                    case 3:
                        Log.e(TAG, "初始化回调:游戏需要更新");
                        mInitPlatformCallBackListener.callBack(2, "初始化失败,游戏需要更新", false);
                        break;
                }
            }
        };
        // Pay result handling: SDK code 0 reports 6 and any other code reports 8; a null result
        // produces no callback at all.
        mPayObsv = new IHTBuyObsv() {

            @Override
            public void onPayFinish(HTBuyResult buyResult) {

                if (buyResult != null) {
                    if (buyResult.mErrCode == 0) {
                        mPayPlatformCallBackListener.callBack(6, "支付成功", false);
                    } else {
                        mPayPlatformCallBackListener.callBack(8, "支付失败", false);
                    }
                }

            }
        };
        mUploadPlayerInfoObsv = new IHTUploadPlayerInfoObsv() {

            @Override
            public void onUploadFinish(final HTUploadPlayerInfoResult htUploadPlayerInfoResult) {
                // The result is handled on the UI thread of whichever activity is stored in
                // mActivity when the upload finishes.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 0 counts as a successful upload; nothing is passed back to the
                        // game either way.
                        if (htUploadPlayerInfoResult.mResultCode == 0) {
                            Log.d(TAG, "角色上报成功");
                        } else {
                            Log.d(TAG, "角色上报失败");
                        }
                    }
                });
            }
        };
    }
}
