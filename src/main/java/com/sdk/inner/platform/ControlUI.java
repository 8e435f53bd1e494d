/*
 * Drives the SDK's screens and the account requests behind them, as a lazily created singleton.
 * startUI picks a dialog and shows it on the main thread. doLoadingInit prepares BaseInfo and
 * sends init. The login, register and phone-login methods each send their request and hand the
 * reply to onLoginReply. That method fills BaseInfo, saves the account list and flags, closes the
 * dialogs and reports to ControlCenter. The dialog fields are shared state that isShowingDialog
 * and closeSDKUI read. The doLoading methods use the reply on the calling thread.
 */
package com.sdk.inner.platform;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobads.action.d.OaidFetcher;
import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.CheckTimeOutHelper;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.ui.dialog.FloatMessageContentDialog;
import com.sdk.inner.ui.dialog.FloatUserDialog;
import com.sdk.inner.ui.dialog.ZWAcountLoginDialog;
import com.sdk.inner.ui.dialog.ZWLoginDialog;
import com.sdk.inner.ui.dialog.ZWPhoneLoginDialog;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.UdidCacheUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Coordinates the SDK's screens and the init and login requests behind them. The dialogs
 * register themselves in the public fields when they are created.
 */
public class ControlUI {

    /**
     * LOGIN, ACCOUNT_LOGIN, PHONE_LOGIN and REG_RANDOM pick a login screen in startUI.
     * ID_VERIFICATION_FORCE is handled before the login check.
     */
    public enum LOGIN_TYPE {LOGIN, ACCOUNT_LOGIN, PHONE_LOGIN, REG_RANDOM, ID_VERIFICATION_FORCE}

    public enum WEB_TYPE {USER_AGREEMENT}

    /**
     * Each field is null until a dialog of that kind stores itself here; closeSDKUI and
     * isShowingDialog skip null entries.
     */
    public ZWLoginDialog mZWLoginDialog;
    public ZWAcountLoginDialog mZWAcountLoginDialog;
    public ZWRegDialog mZWRegDialog;
    public ZWPhoneLoginDialog mZWPhoneLoginDialog;
    public ZwIDVerifyForceDialog mIDVerifyForceDialog;
    public FloatHomeDialog mFloatHomeDialog;
    public FloatUserDialog mFloatUserDialog;
    public FloatMessageContentDialog mFloatMessageContentDialog;
    public Dialog mZWCheckTimeoutTipsDialog;

    private static ControlUI instance;

    private ControlUI() {
    }

    /**
     * Synchronized so that two threads calling it first at the same moment can't create two
     * instances.
     */
    public static synchronized ControlUI getInstance() {
        if (instance == null) {
            instance = new ControlUI();
        }
        return instance;
    }

    /**
     * Shows the screen of type on the main thread. The login screens are not shown while an
     * account is logged in (a login dialog closing after a successful login asks for LOGIN).
     */
    public void startUI(final Context context, final LOGIN_TYPE type) {
        // Dialogs are built and shown on the main thread, so the whole choice runs there.
        ControlCenter.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ControlCenter controlCenter = ControlCenter.getInstance();
                // Real-name verification belongs to a logged-in account, so it runs before the
                // isLogin check and reads loginResult. With no loginResult, nothing is shown.
                if (type == LOGIN_TYPE.ID_VERIFICATION_FORCE) {
                    LoginResult loginResult = controlCenter.getBaseInfo().loginResult;
                    if (loginResult != null) {
                        new ZwIDVerifyForceDialog(context, loginResult.isTrueNameSwitch()).show();
                    }
                    return;
                }
                // isLogin is read when the runnable runs on the main thread, not when startUI was
                // called.
                if (controlCenter.isLogin()) {
                    LogUtil.d("startUI " + type + " skipped: logged in");
                    return;
                }
                switch (type) {
                    case LOGIN:
                        new ZWLoginDialog(context).show();
                        break;
                    case ACCOUNT_LOGIN:
                        new ZWAcountLoginDialog(context).show();
                        break;
                    case PHONE_LOGIN:
                        new ZWPhoneLoginDialog(context).show();
                        break;
                    case REG_RANDOM:
                        // The registration dialog opens prefilled with a generated account name
                        // and password.
                        new ZWRegDialog(context, CommonFunctionUtils.getRandomAccount(),
                                CommonFunctionUtils.getRandomPassword()).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Loads the saved accounts, the device's udid and oaid, then sends the init request:
     * success gives setInitOK + onInit, failure onResult(-1, msg).
     */
    public void doLoadingInit(final BaseInfo baseInfo, Context context, String appId, String appKey) {
        // These must be set before the init request, because postText signs every request with
        // gAppId and gAppKey.
        baseInfo.gAppId = appId;
        baseInfo.gAppKey = appKey;

        // onLoginReply appends each account login at the end of the saved list, so the last entry
        // is the most recent account and becomes the default login.
        baseInfo.loginList = CommonFunctionUtils.loadLoginList(context);
        if (!baseInfo.loginList.isEmpty()) {
            baseInfo.login = baseInfo.loginList.get(baseInfo.loginList.size() - 1);
        }

        // The udid is reused while the cache holds it. An empty cache gives a fresh random UUID,
        // which is then saved.
        String udid = UdidCacheUtils.getUdid(context);
        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            UdidCacheUtils.saveUdid(context, udid);
        }
        baseInfo.UUID = udid;

        // The OAID arrives through the callback, possibly later or never.
        new OaidFetcher(new OaidFetcher.OaidCallback() {
            @Override
            public void onOaidResult(String oaid, boolean isSupport) {
                LogUtil.d("oaid " + oaid + " support " + isSupport);
                // requestData reads baseInfo.oaId when it builds a request. An oaid that arrives
                // after init is therefore missing from init but carried by later requests.
                baseInfo.oaId = oaid;
            }
        }).logInitResult(context);

        ControlCenter controlCenter = ControlCenter.getInstance();
        // Blocks until the reply is parsed; the reply decides between init success and failure.
        HttpResultData result = controlCenter.getmLoginService().init();
        if (result.isSuccess()) {
            if (result.data != null) {
                // These two values are read later by FloatGZHDialog. optString gives empty text
                // for a missing key.
                controlCenter.mGzhName = result.data.optString("gzh_name");
                controlCenter.mPicUrl = result.data.optString("pic_url");
            }
            // setInitOK comes before onInit, so the game's callback already sees the SDK as
            // initialized.
            controlCenter.setInitOK();
            controlCenter.onInit();
        } else {
            // Failure includes an unreadable reply, which post turns into code -1.
            controlCenter.onResult(-1, result.getMsg());
        }
    }

    public void doLoadingLogin(String account, String password) {
        // mAccount is set before the request, so it holds the typed account even if the login
        // fails. On success, onLoginReply replaces it with the server's username.
        ControlCenter.getInstance().mAccount = account;
        HttpResultData result = ControlCenter.getInstance().getmLoginService().login(account, password);
        onLoginReply(result, account, password, false);
    }

    public void doLoadingReg(String account, String password) {
        ControlCenter.getInstance().mAccount = account;
        HttpResultData result = ControlCenter.getInstance().getmLoginService().register(account, password);
        onLoginReply(result, account, password, false);
    }

    /**
     * Phone login with the SMS code; the phone and code are kept for auto-login.
     */
    public void doLoadingLoginMobile(String phone, String code) {
        ControlCenter.getInstance().mAccount = phone;
        HttpResultData result = ControlCenter.getInstance().getmLoginService().phoneLogin(phone, code);
        // The phone and code are saved only on success, before onLoginReply runs.
        if (result.isSuccess()) {
            Context context = ControlCenter.getInstance().getmContext();
            CommonFunctionUtils.setSharePreferences(context, "phone_number", phone);
            CommonFunctionUtils.setSharePreferences(context, "phone_check_code", code);
        }
        // No account or password is passed here. The saved login then takes the server's username
        // and an empty password, and the saved list is left alone.
        onLoginReply(result, null, null, true);
    }

    /**
     * Success fills BaseInfo from the reply, saves the account (an account login joins the saved
     * list; a phone login has no password to save there), closes the SDK UI and tells the game.
     * Failure gives onResult(-2, msg).
     */
    private void onLoginReply(HttpResultData result, String account, String password, boolean isMobile) {
        ControlCenter controlCenter = ControlCenter.getInstance();
        // A success without data also counts as a failure, because every later step reads data.
        if (!result.isSuccess() || result.data == null) {
            controlCenter.onResult(-2, result.getMsg());
            return;
        }
        JSONObject data = result.data;
        Context context = controlCenter.getmContext();
        BaseInfo baseInfo = controlCenter.getBaseInfo(data);
        baseInfo.loginResult = new LoginResult(data);
        baseInfo.userName = data.optString("username");
        controlCenter.mAccount = baseInfo.userName;

        LoginInfo login = new LoginInfo();
        login.setU(isMobile ? baseInfo.userName : account);
        login.setP(isMobile ? "" : password);
        baseInfo.login = login;
        if (!isMobile) {
            if (baseInfo.loginList == null) {
                baseInfo.loginList = new ArrayList<LoginInfo>();
            }
            // The account moves to the end: the most recent one.
            Iterator<LoginInfo> it = baseInfo.loginList.iterator();
            while (it.hasNext()) {
                // Example: with the saved list [a, b, c], a login as a gives [b, c, a]. Every
                // earlier entry for the account is removed, not only the first.
                if (account.equals(it.next().getU())) {
                    it.remove();
                }
            }
            baseInfo.loginList.add(login);
            // The whole list is saved again after each account login.
            CommonFunctionUtils.saveLoginList(context, baseInfo.loginList);
        }
        CommonFunctionUtils.setSharePreferences(context, "game_is_auto_login", true);
        // Both flags are written on every successful login; SDK_MOBILELOGIN_FLAG records which
        // kind of login it was.
        CommonFunctionUtils.setSharePreferences(context, "SDK_MOBILELOGIN_FLAG", isMobile);

        // A new login starts with the last account's time-out cleared.
        CheckTimeOutHelper.getInstance().setTimeout(0);
        // The dialogs are dismissed before the game hears of the login.
        closeSDKUI();
        controlCenter.onLoginResult(baseInfo.loginResult);
    }

    /**
     * Builds a fresh array of the current field values on each call, so a dialog registered later
     * is included; entries may be null.
     */
    private Dialog[] dialogs() {
        return new Dialog[]{mZWLoginDialog, mZWAcountLoginDialog, mZWRegDialog, mZWPhoneLoginDialog,
                mIDVerifyForceDialog, mFloatHomeDialog, mFloatUserDialog, mFloatMessageContentDialog,
                mZWCheckTimeoutTipsDialog};
    }

    /**
     * True if any registered dialog is showing; false when none is registered.
     */
    public boolean isShowingDialog() {
        for (Dialog dialog : dialogs()) {
            if (dialog != null && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dismisses every SDK dialog that is showing.
     */
    public void closeSDKUI() {
        for (Dialog dialog : dialogs()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
}
