/*
 * Singleton hub through which the game initializes the SDK, logs in and out, pays, reports role
 * data and triggers real-name checks, and which SDK tasks call back into with their results. Each
 * public entry point first checks isInited and isLogin; on failure it reports a negative code
 * through onResult, otherwise it hands work to ControlUI dialogs or network task classes. Those
 * later call onInit, onLoginResult, onPayResult and similar methods, which fan out to the
 * registered IListener. Session, account, pay and role data are shared through one BaseInfo plus
 * flags such as mLoginSwitch. inital must run with an Activity before login, pay or enterGame,
 * since they all use mContext.
 */
package com.sdk.inner.platform;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.ExtraData;
import com.sdk.inner.base.InitInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.BackupUrlHelper;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.maneger.UpdateHelper;
import com.sdk.inner.service.ConfigService;
import com.sdk.inner.service.LoginService;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.EmulatorUtils;
import com.sdk.inner.utils.SPUtil;
import com.sdk.inner.utils.UiUtil;
import com.sdk.inner.utils.XmlTools;
import com.sdk.inner.utils.task.EnterGameTask;
import com.sdk.inner.utils.task.H5GetOrderTask;
import com.sdk.inner.utils.task.PayStateTaskV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlCenter {

    /**
     * Holds session id, uid, saved credentials, login result, pay parameters and role data;
     * created in the constructor and recreated by applicationInit if null.
     */
    private BaseInfo baseInfo;
    /**
     * Static so it outlives any reset of fields; getmLoginService recreates it if it is null.
     */
    private static LoginService mLoginService;
    public String realNameText;
    public Handler mainThreadHandler;
    public String mPicUrl;
    public String mGzhName;
    public final int imgNumInAssets = 59;

    private static ControlCenter instance;
    private RegListener mReglistener;

    /**
     * Guards the lazy creation in getInstance so two threads cannot build two instances.
     */
    private static Object mLock = new Object();

    private boolean isInitOk = false;
    private Activity mContext;
    /**
     * Every callback method iterates this list, but setListener only ever lets it hold one
     * listener.
     */
    private List<IListener> listeners;
    private ConfigService mConfigService;
    private String mPackageName;
    private LoginInfoChangeListener mLoginInfoChangeListener;
    public String mAccount;
    public Handler mCheckTimeHandler;
    private int mCheckTimeSpace = 60000;// 实名超时检测间隔，单位毫秒
    public boolean mBackupSwitch = false;
    /**
     * Gate against re-entering login: login clears it before opening any UI, and it is set back to
     * true by onResult with code -2 or 1.5 s after onLoginResult.
     */
    public boolean mLoginSwitch = true;
    public int mPayTrueNameSwitch = 0;
    public int mUserAgreeState=1;
    public int mGzhDisplay = 1;
    public int mRegUpload = 1;


    private ControlCenter() {
        baseInfo = new BaseInfo();
        mainThreadHandler = new Handler(Looper.getMainLooper());
        // A separate handler from mainThreadHandler, so logout can drop every pending real-name
        // check with removeCallbacksAndMessages(null) without cancelling other posted work.
        mCheckTimeHandler = new Handler(Looper.getMainLooper());
   
        listeners = new ArrayList<IListener>(1);

        mLoginService = new LoginService();
        mConfigService = new ConfigService();
    }

    public static ControlCenter getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new ControlCenter();
            }
        }
        return instance;
    }

    /**
     * Emptying the list is what lets setListener accept a new listener afterwards.
     */
    public void resetData() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    public String getPackageName() {
        return mPackageName;
    }

    public boolean isInited() {
        // isInitOk is only set by setInitOK, so this stays false until that call is made.
        return baseInfo == null ? false : isInitOk;
    }

    public void setInitOK() {
        this.isInitOk = true;
    }

    /**
     * Casts the context to Activity, so passing any other Context throws. If the asset images fail
     * to load, code -1 is reported and reInit, the float window and the emulator check are all
     * skipped.
     */
    public void inital(Context context, String gameid, String appKey) {

        mContext = (Activity) context;
        mPackageName = mContext.getPackageName();
        new BackupUrlHelper().requestBackupUrl();

        mConfigService.getSdkConfig(gameid, appKey);

        Log.i("gameSDK", "inital" + "====================");
        LogUtil.setDebugMode();

        HashMap<String, Bitmap> map = uiUtils.loadAssetsImg(mContext);
        if (map == null) {
            onResult(-1, "sdk图片资源初始化失败");
        } else {
            uiState.setResMap(map);
            // Runs only after the resource map is stored in uiState.
            reInit(context, gameid, appKey);

            reCreatMenu();
            FloatWindowManager.getInstance().initFloatWindow(mContext);
            EmulatorUtils.checkSimulator(mContext);
        }
    }

    /**
     * Reads channel, app id and key from manifest metadata and device data from Build; needs no
     * Activity and does not set mContext, so inital is still required before login.
     */
    public void applicationInit(Context context) {

        if (null == baseInfo) {
            baseInfo = new BaseInfo();
        }

        baseInfo.gChannnel = CommonFunctionUtils.getLogicChannel(context, "u8channel_");
        baseInfo.gAppId = SDKTools.getMetaData(context, "zhangwan_real_appid");
        baseInfo.gAppKey = SDKTools.getMetaData(context, "ZW_APPKEY");
        baseInfo.packageName = context.getPackageName();

        InitInfo initInfo = InitInfo.getInstance();
        initInfo.setAndroidVersion(Build.VERSION.RELEASE);
        initInfo.setManufacturer(Build.MANUFACTURER);
        initInfo.setModel(Build.MODEL);

    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(baseInfo.gSessionId);
    }

    /**
     * A null username counts as present here, since only an exact empty string is rejected.
     */
    private boolean hasAccountInfo() {

        if (baseInfo.login == null) {
            return false;
        } else if ("".equals(baseInfo.login.getU())) {

            return false;
        }

        return true;
    }

    /**
     * Device ids are read through mContext, not the context argument. When already initialized it
     * calls onInit directly, so listeners receive onInit again.
     */
    public void reInit(Context context, String gameId, String appKey) {

        baseInfo.androidId = CommonFunctionUtils.getAndroidID(mContext);
        baseInfo.gIMSI1 = CommonFunctionUtils.getImei1(mContext);
        baseInfo.gIMSI2 = CommonFunctionUtils.getImei2(mContext);

        LogUtil.i(baseInfo.androidId + "-" + baseInfo.gIMSI1 + "-" + baseInfo.gIMSI2);

        if (!isInited()) {
            ControlUI.getInstance().doLoadingInit(baseInfo, context, gameId, appKey);
        } else {
            onInit();
        }
    }

    /**
     * Picks a login screen or auto-login. Example: mobile-login flag off, a saved account present,
     * auto-login off, an empty loginList and register-mode metadata true leads to the REG_RANDOM
     * screen.
     */
    public void login() {

        if (!isInited()) {
            onResult(-2, "sdk尚未初始化！");
            return;
        }

        // Returns without touching mLoginSwitch while the forced ID dialog is open.
        if (ControlUI.getInstance().mIDVerifyForceDialog != null
                && ControlUI.getInstance().mIDVerifyForceDialog.isShowing()) {

            return;
        }

        if (!mLoginSwitch) {
            LogUtil.d("登录 " + "mLoginSwitch = " + mLoginSwitch);
            return;
        }

        // Cleared before any UI opens, so repeated calls are ignored until a result path sets it
        // back to true.
        mLoginSwitch = false;

        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "SDK_MOBILELOGIN_FLAG", false);
        baseInfo.gIsAutoLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "game_is_auto_login");
        if (isMobileLogin) {
            if (baseInfo.gIsAutoLogin) {

                autoLogin();
            } else {
                ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.PHONE_LOGIN);
            }
        } else {

            if (!hasAccountInfo()) {

                boolean hasAutoRegisterMode = XmlTools.getBooleanMetaData(mContext, XmlTools.XMLConstants.ZW_REGISTER_MODE);

                if (hasAutoRegisterMode) {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                } else {
                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                }
            } else {

                if (baseInfo.gIsAutoLogin) {

                    autoLogin();
                } else {

                    LogUtil.d("isMobileLogin = " + isMobileLogin);
                    if (baseInfo.loginList != null && baseInfo.loginList.size() > 0) {
                        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ACCOUNT_LOGIN);
                    } else {
                        boolean hasAutoRegisterMode = XmlTools.getBooleanMetaData(mContext, XmlTools.XMLConstants.ZW_REGISTER_MODE);
                        if (hasAutoRegisterMode) {
                            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.REG_RANDOM);
                        } else {
                            ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                        }
                    }
                }
            }
        }
    }

    public void onCpLoginRsp(String loginRsp) {

        LogUtil.d("cp second login success " + "loginRsp=" + loginRsp);

    }

    /**
     * Shows a progress dialog that onResult or onLoginResult hides. The account branch needs
     * baseInfo.login to be non-null; login reaches it only after hasAccountInfo returned true.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void autoLogin() {

        UiUtil.showProgressDialog(mContext);
        boolean isMobileLogin = CommonFunctionUtils.getStringKeyForBoolValue(mContext, "SDK_MOBILELOGIN_FLAG", false);
        if (isMobileLogin) {

            String phoneNumber = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_number");
            String verifyCode = CommonFunctionUtils.getStringKeyForValue(mContext, "phone_check_code");
            ControlUI.getInstance().doLoadingLoginMobile(phoneNumber, verifyCode);
        } else {
            ControlUI.getInstance().doLoadingLogin(baseInfo.login.getU(), baseInfo.login.getP());
        }
    }

    /**
     * Clearing gSessionId makes isLogin false. Turning off the saved auto-login flag and the
     * stored phone check code forces the next login to show a form.
     */
    public void logout() {

        if (!isLogin()) {
            onResult(-4, "尚未登陆");
        } else {
            baseInfo.gSessionId = "";
            baseInfo.gUid = "";
            baseInfo.userName = "";
            baseInfo.loginResult = null;

            CommonFunctionUtils.setSharePreferences(mContext, "game_is_auto_login", false);

            CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");
            // Cancels the pending real-name check and the repeating timeout loop.
            mCheckTimeHandler.removeCallbacksAndMessages(null);
            onLogout();
        }
    }

    /**
     * Both failures use code -3. Once logged in, baseInfo.loginResult must be non-null, because
     * its username goes into the order.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void pay(String price, String serverName, String ServerID, String roleName, String roleID, String roleLevel,
                    String goodsNAME, String goodsID, String cpOrder, String extendstr, String payurl) {
        if (!isInited()) {
            onResult(-3, "sdk未初始化");
        } else if (!isLogin()) {
            onResult(-3, "账号未登录");
        } else {
            String gUid = baseInfo.gUid;
            String username = baseInfo.loginResult.getUsername();

            // Stored in baseInfo before the task starts, so later pay steps can read the same
            // parameters.
            baseInfo.payParam = new PayParam(gUid, username, price, serverName, ServerID, roleName, roleID, roleLevel,
                    goodsNAME, goodsID, cpOrder, extendstr);
            baseInfo.payParam.setPayUrl(payurl);
            LogUtil.d("支付金额：" + price);
            LogUtil.d("支付payurl ：" + payurl);

            new PayStateTaskV2(mContext).getPayStateV2(baseInfo.payParam);
        }
    }

    /**
     * Unlike pay, this does no init or login check and does not store payParam in baseInfo.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void H5Pay(PayParam payParam) {


        new H5GetOrderTask().getOrderId(payParam);
    }

    /**
     * Both failures report code -5; on success the role data is posted and then kept in
     * baseInfo.extraData.
     */
    public void enterGame(String type, String serverID, String serverName, String roleID, String roleName,
                          String roleLV, String payLevel, String extendstr, String roleCTime, String roleZsLevel) {

        if (!isInited()) {
            onResult(-5, "sdk未初始化");
        } else if (!isLogin()) {
            onResult(-5, "账号未登录");
        } else {
            String username = baseInfo.loginResult.getUsername();
            String uid = baseInfo.gUid;

            ExtraData extraData = new ExtraData(uid, type, username, serverID, serverName, roleID, roleName,
                    roleLV, payLevel, extendstr, roleCTime, roleZsLevel);
            new EnterGameTask(mContext).postUserInfo(extraData);

            baseInfo.extraData = extraData;
        }
    }

    /**
     * The first run comes 2 s later. Each run reschedules itself every mCheckTimeSpace
     * milliseconds before calling the checker, giving runs at 2 s, 62 s, 122 s and so on until
     * logout removes callbacks. Each call starts its own loop.
     */
    public void checkRealNameTimeout(boolean needCheckTimeout, boolean isAdult) {

        if (!needCheckTimeout || isAdult) {

            return;
        }

        mCheckTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCheckTimeHandler.postDelayed(this, mCheckTimeSpace);

                CheckTimeOutHelper.getInstance().checkTimeOut(mContext);
            }
        }, 2000);
    }

    /**
     * Stops when the server switch is 0, the account is already verified, or the "trueNameList"
     * preferences hold a non-empty record for this username. Otherwise it loads the real-name text
     * and opens the forced verification dialog.
     */
    public void IDVerification() {

        if (!isInited()) {
            showToast("sdk未初始化");
            return;
        } else if (!isLogin()) {
            showToast("账号未登录");
            return;
        }

        int trueNameSwitch = baseInfo.loginResult.isTrueNameSwitch();
        boolean isTrueName = baseInfo.loginResult.isTrueName();
        if (trueNameSwitch == 0 || isTrueName) {
            return;
        }

        SPUtil spUtil = new SPUtil(mContext, "trueNameList");
        String verifiedRecord = spUtil.getString(baseInfo.login.getU(), "");

        if (!TextUtils.isEmpty(verifiedRecord)) {

            return;
        }

        realNameText = mLoginService.getRealNameText();

        LogUtil.e("IDVerification");
        ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.ID_VERIFICATION_FORCE);
    }

    /**
     * Guarantees a non-null login object, so callers can read its fields without a null check.
     */
    public BaseInfo getBaseInfo() {
        if (null == baseInfo.login) {

            baseInfo.login = new LoginInfo();
        }
        return baseInfo;
    }

    /**
     * isBinding is true for any isBindMobile value other than "0". On a JSONException, fields
     * assigned before the failing key keep their new values; for example, a missing nick_name
     * leaves sid and uid updated but nickName and isBinding unchanged.
     */
    public BaseInfo getBaseInfo(JSONObject jsonObject) {
        try {
            baseInfo.gSessionId = jsonObject.get("sid").toString();
            baseInfo.gUid = jsonObject.get("uid").toString();
            baseInfo.nickName = jsonObject.get("nick_name").toString();
            baseInfo.isBinding = !TextUtils.equals(jsonObject.get("isBindMobile").toString(), "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseInfo;
    }


    /**
     * Falls back to the Activity only when the handler is null, and does nothing when both are
     * null.
     */
    public void runOnMainThread(Runnable runnable) {

        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (mContext != null) {
            mContext.runOnUiThread(runnable);
        }
    }

    public LoginService getmLoginService() {
        if (mLoginService == null) {
            mLoginService = new LoginService();
        }
        return mLoginService;
    }

    public Activity getmContext() {
        return mContext;
    }


    /**
     * Only the first non-null listener is accepted; later calls are ignored until resetData
     * empties the list.
     */
    public void setListener(IListener listener) {
        if (listeners != null && listeners.size() == 0 && listener != null) {
            listeners.add(listener);
        }
    }

    public void setRegListener(RegListener reg) {
        mReglistener = reg;
    }

    public RegListener getRegListener() {
        return mReglistener;
    }

    /**
     * Replaces an empty message with a default, hides any progress dialog and notifies the
     * listener before the code-specific handling below.
     */
    public void onResult(int code, String msg) {
        if (TextUtils.isEmpty(msg)) {
            msg = "错误";
        }
        LogUtil.d("onResult msg = " + msg);
        UiUtil.hideProgressDialog(mContext);

        for (IListener listener : listeners) {
            listener.onResult(code, msg);
        }

        // Code -2 re-enables login. If the SDK is initialized and the saved auto-login flag was on,
        // it is turned off and the stored check code is cleared. That way the next login() opens
        // the manual form instead of retrying the saved credentials.
        switch (code) {
            case -2:

                boolean isAutoLogin = isInited() && CommonFunctionUtils.getStringKeyForBoolValue(mContext, "game_is_auto_login");
                mLoginSwitch = true;

                if (isAutoLogin) {
                    CommonFunctionUtils.setSharePreferences(mContext, "game_is_auto_login", false);
                    CommonFunctionUtils.setSharePreferences(mContext, "phone_check_code", "");

                    ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
                }

                break;
        }
    }

    /**
     * The update check runs only after listeners have been told that init succeeded.
     */
    public void onInit() {
        LogUtil.e("gameSDK init success.");

        for (IListener listener : listeners) {
            listener.onInit();
        }

        UpdateHelper.getInstance().checkUpdate(mContext);
    }

    /**
     * The login gate reopens only after 1.5 s, so a login call in that window returns silently.
     */
    public void onLoginResult(LoginResult result) {

        mainThreadHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mLoginSwitch = true;
            }
        }, 1500);

        UiUtil.hideProgressDialog(mContext);
        LogUtil.e("gameSDK login success.");

        for (IListener listener : listeners) {
            listener.onLoginResult(result);
        }

        FloatMessageManager.getInstance().requestMessage(mContext);
        FloatMessageManager.getInstance().getBoxBalance(mContext);

        FloatWindowManager.getInstance().show();
        // Scheduled last, after the float window is shown for the new session.
        checkRealName();
    }

    /**
     * Clears the cached box pay URL so a later session does not reuse the previous account's
     * value.
     */
    public void onLogout() {
        LogUtil.e("gameSDK logout success.");

        for (IListener listener : listeners) {
            listener.onLogout();
        }
        FloatMessageManager.getInstance().mBoxPayUrl = "";
        FloatWindowManager.getInstance().hide();
    }

    public void onPayResult(String orderInfo) {
        LogUtil.e("gameSDK pay success. orderId:" + orderInfo);

        for (IListener listener : listeners) {
            listener.onPayResult(orderInfo);
        }

    }

    public void onEnterGameResult() {
        LogUtil.e("gameSDK submitGameData success.");

        for (IListener listener : listeners) {
            listener.onEnterGameResult();
        }

    }

    public void onIDVerification() {

        LogUtil.e("gameSDK IDVerification success.");

        showToast("实名认证成功");

        for (IListener listener : listeners) {
            listener.onIDVerification();
        }

    }

    public void showMenu() {

        if (isLogin()) {

        }
    }

    public String requestKefuUrl() {
        return mLoginService.getKefuUrl();
    }

    public void reCreatMenu() {

        if (isLogin() && mContext != null) {
        }
    }

    public void hideMenu() {

    }

    public void normalizeMenu() {

    }

    /**
     * Skips showMenu while a ControlUI dialog is on screen.
     */
    public void onActivityResume() {

        if (!ControlUI.getInstance().isShowingDialog()) {
            showMenu();
        }
    }

    public void onActivityPause() {
        hideMenu();
    }

    public void onActivityResult(int requestCode, int responseCode, Intent data) {

    }

    public void onActivityDestroy() {
        FloatWindowManager.getInstance().hide();
    }

    /**
     * Posts to the main thread so it can be called from background tasks; it is a no-op before
     * inital sets mContext.
     */
    public void showToast(final String msg) {

        if (mContext != null) {
            runOnMainThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult controlCenter");
    }

    /**
     * Posted on mCheckTimeHandler, so a logout within the 1 s delay cancels it. It passes the
     * login result's heartbeat flag as needCheckTimeout, along with its adult flag.
     */
    private void checkRealName() {

        mCheckTimeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                IDVerification();
                if (baseInfo.loginResult != null)
                    checkRealNameTimeout(baseInfo.loginResult.getHeartBeat(), baseInfo.loginResult.isAdult());
            }
        }, 1000);
    }
}
