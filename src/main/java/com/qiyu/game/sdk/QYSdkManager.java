/*
 * Single entry a game uses for the channel. One lazily created instance owns one GuoPanYSdkImpl
 * and forwards init, login, pay, role reports, exit, the float view and lifecycle calls to it.
 * Calls that take a callback first reject a null listener, then wrap it so the platform's result
 * codes are translated and unknown codes are only logged. initSDK must come first, because it
 * stores the setting later passed to login and pay. The login JSON saved on success feeds checkAge
 * until a logout clears it.
 */
package com.qiyu.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SDKCallbackListenerNullException;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.platform.IPlatformSdk;
import com.daldara.game.sdk.platform.PayData;
import com.daldara.game.sdk.platform.PlatformCallBackListener;
import com.daldara.game.sdk.platform.guopany.GuoPanYSdkImpl;
import com.qiyu.game.sdk.task.DataCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel SDK manager: drives the platform SDK and turns its codes into the manager's codes.
 * init 1 -> 101, 2 -> 102; login 3 -> 210 (the login JSON), 5 -> 211; pay 6 -> 223, 8 -> 222;
 * logout 215; role report 231 / 232; exit 241 / 242 come from the platform.
 */
public class QYSdkManager {

    private static final String TAG = "QYSdkManager";

    /**
     * Created on the first defaultSDK call; the synchronized getter keeps two threads from
     * building two managers.
     */
    private static QYSdkManager instance;

    private final IPlatformSdk mPlatform;
    private DaldaRaSdkSetting mSetting;
    // The login JSON of the logged-in player, null when nobody is logged in.
    private String mLoginJson;
    /**
     * Running count for newOrderNum, changed only under that method's lock.
     */
    private int mOrderSeq;

    public static synchronized QYSdkManager defaultSDK() {
        if (instance == null) {
            instance = new QYSdkManager();
        }
        return instance;
    }

    private QYSdkManager() {
        mPlatform = new GuoPanYSdkImpl();
    }

    /**
     * Guards every listener-taking call except setOnLogoutListener and exitGame, which pass their
     * listener on without this check.
     */
    private static void checkListener(Object listener) throws SDKCallbackListenerNullException {
        if (listener == null) {
            throw new SDKCallbackListenerNullException("callback listener is null");
        }
    }

    public void initSDK(Activity activity, DaldaRaSdkSetting setting, final SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        // Stored before the platform call so login and pay reuse the same setting; if initSDK is
        // never called they pass null.
        mSetting = setting;
        mPlatform.initPlatformSdk(activity, setting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                switch (code) {
                    case 1:
                        listener.callBack(101, msg);
                        break;
                    case 2:
                        listener.callBack(102, msg);
                        break;
                    default:
                        // Other codes reach only Logcat, so the game's listener hears nothing for
                        // them.
                        Log.w(TAG, "init: unknown platform code " + code + ":" + msg);
                        break;
                }
            }
        });
    }

    public void login(Activity activity, final SDKCallBackListener listener) throws SDKCallbackListenerNullException {
        checkListener(listener);
        mPlatform.loginPlatformSdk(activity, mSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                switch (code) {
                    case 3:
                        // Saved before the game is told, so a checkAge made from inside the 210
                        // callback already sees this login.
                        mLoginJson = msg;
                        listener.callBack(210, msg);
                        break;
                    case 5:
                        listener.callBack(211, msg);
                        break;
                    default:
                        Log.w(TAG, "login: unknown platform code " + code + ":" + msg);
                        break;
                }
            }
        });
    }

    /**
     * The platform reports 215 when the player logs out inside it; passed on as it is.
     */
    public void setOnLogoutListener(final SDKCallBackListener listener) {
        mPlatform.setOnLogoutListener(new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                // Only 215 clears the saved login; every code, 215 included, still goes to the
                // game's listener unchanged.
                if (code == 215) {
                    mLoginJson = null;
                }
                listener.callBack(code, msg);
            }
        });
    }

    public void showFloatingButton(Activity activity) {
        mPlatform.showFloatView(activity);
    }

    public void setOnAuthenticationListener(Activity activity, SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        mPlatform.setOnAuthenticationListener(listener);
    }

    /**
     * Answers the logged-in player's age type: 0 unknown, 1 under 8, 2 8-15, 3 16-17, 4 18 and over.
     */
    public void checkAge(DataCallBack<Integer> callBack) throws SDKCallbackListenerNullException {
        checkListener(callBack);
        // With no saved login there is no age to read, so the answer is an error; onFinish follows
        // on every path.
        if (mLoginJson == null) {
            callBack.onError("not logged in");
            callBack.onFinish();
            return;
        }
        int age;
        try {
            // A login JSON with "channel_user_age":"17" gives 17 and so type 3. A missing key
            // reads as "0" and gives type 0, and a saved login that is not JSON also gives 0.
            age = Integer.parseInt(new JSONObject(mLoginJson).optString("channel_user_age", "0"));
        } catch (JSONException e) {
            age = 0;
        }
        int ageType;
        // Bounds are lower-inclusive: 7 gives 1, 8 and 15 give 2, 16 gives 3, 18 gives 4, and
        // anything at or below 0 gives 0.
        if (age <= 0) {
            ageType = 0;
        } else if (age < 8) {
            ageType = 1;
        } else if (age < 16) {
            ageType = 2;
        } else if (age < 18) {
            ageType = 3;
        } else {
            ageType = 4;
        }
        callBack.onSuccess(ageType);
        callBack.onFinish();
    }

    public void pay(Activity activity, PayData payData, final SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        // Overwrites any order number the game set, so each pay call sends a new one.
        payData.setBoRanOrderNum(newOrderNum());
        mPlatform.payPlatformSdk(activity, payData, mSetting, new PlatformCallBackListener() {
            @Override
            public void callBack(int code, String msg, boolean flag) {
                switch (code) {
                    case 6:
                        listener.callBack(223, msg);
                        break;
                    case 8:
                        listener.callBack(222, msg);
                        break;
                    default:
                        Log.w(TAG, "pay: unknown platform code " + code + ":" + msg);
                        break;
                }
            }
        });
    }

    // Unique per payment: time of the order plus a running number.
    private synchronized String newOrderNum() {
        // The 3rd order gives "QY", the current millis, then "0003". The 10003rd also ends in
        // "0003" because the count is taken mod 10000, so two orders match only if their millis
        // match too.
        mOrderSeq++;
        return "QY" + System.currentTimeMillis() + String.format("%04d", mOrderSeq % 10000);
    }

    public void reportGameRole(Activity activity, GameRoleInfo gameRoleInfo, SDKCallBackListener listener)
            throws SDKCallbackListenerNullException {
        checkListener(listener);
        // Any exception from the platform becomes code 232 with its message, and String.valueOf
        // turns a null message into "null"; 231 is sent only when commitGameRole returns normally.
        try {
            mPlatform.commitGameRole(gameRoleInfo);
        } catch (Exception e) {
            Log.e(TAG, "reportGameRole failed", e);
            listener.callBack(232, String.valueOf(e.getMessage()));
            return;
        }
        listener.callBack(231, "ok");
    }

    public boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener) {
        // The returned flag is the platform's, so whether the key event counts as handled is
        // decided there.
        return mPlatform.exitGame(activity, keyCode, event, listener);
    }

    /**
     * Each lifecycle call asks the platform for its lifecycle object again and forwards to that
     * object.
     */
    public void onStart(Activity activity) {
        mPlatform.getLifecycle().onStart(activity);
    }

    public void onRestart(Activity activity) {
        mPlatform.getLifecycle().onRestart(activity);
    }

    public void onResume(Activity activity) {
        mPlatform.getLifecycle().onResume(activity);
    }

    public void onPause(Activity activity) {
        mPlatform.getLifecycle().onPause(activity);
    }

    public void onStop(Activity activity) {
        mPlatform.getLifecycle().onStop(activity);
    }

    public void onDestroy(Activity activity) {
        mPlatform.getLifecycle().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        mPlatform.getLifecycle().onNewIntent(activity, intent);
    }
}
