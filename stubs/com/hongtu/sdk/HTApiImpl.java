// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the SDK's sign-in and billing, answering from its input. initSdk needs an appid and appkey (else
// config error 2), a network (else 1) and a game version not below the channel's minimum (else 3);
// login gives the install's uin and a token; a player starts uncertified and the real-name window
// certifies them with the age the service holds; buy answers unpaid unless a test's own call
// (setPaid) says the player pays; exit answers cancel unless set otherwise. Each answer is posted to
// the UI thread. The static setters play the player's and the channel server's part for tests.
package com.hongtu.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class HTApiImpl implements IHTApi {

    static final String TAG = "HTSdk";

    private static HTApiImpl instance;

    // The channel server's side: certified ages by uin, uploaded roles, the minimum game version.
    private static final Map<String, Integer> certifiedAges = new HashMap<String, Integer>();
    private static final List<HTPlayerInfo> uploads = new ArrayList<HTPlayerInfo>();
    private static int minVersionCode = 0;
    // The player's part: the age given in the real-name window, the window's outcome, whether
    // they pay, and their answer to the exit dialog.
    private static int certAge = 18;
    private static int certWindowResult = 2;
    private static boolean paid = false;
    private static int exitResult = 7;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IHTInnerEventObsv innerEventObsv;
    private boolean inited;
    private String appKey;
    private Context context;
    private String uin;
    private String token;

    static synchronized HTApiImpl get() {
        if (instance == null) {
            instance = new HTApiImpl();
        }
        return instance;
    }

    /** Forgets the SDK's state and every setting: a fresh install and a fresh channel server. */
    public static synchronized void reset() {
        instance = null;
        certifiedAges.clear();
        uploads.clear();
        minVersionCode = 0;
        certAge = 18;
        certWindowResult = 2;
        paid = false;
        exitResult = 7;
    }

    /** The age the player gives in the real-name window. */
    public static void setCertAge(int age) {
        certAge = age;
    }

    /** The real-name window's outcome: 0 cannot open, 1 cancelled, 2 certified. */
    public static void setCertWindowResult(int result) {
        certWindowResult = result;
    }

    /** Whether the player completes payment in the billing window. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** The player's answer to the exit dialog: 1 exit, 6 the dialog fails, 7 cancel. */
    public static void setExitResult(int result) {
        exitResult = result;
    }

    /** The lowest game versionCode the channel accepts; initSdk answers 3 below it. */
    public static void setMinVersionCode(int versionCode) {
        minVersionCode = versionCode;
    }

    /** The player logs out inside the SDK's own UI: the game is told through its observer. */
    public static void fireSdkLogout() {
        final HTApiImpl api = instance;
        if (api == null || api.uin == null) {
            return;
        }
        api.uin = null;
        api.token = null;
        api.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (api.innerEventObsv != null) {
                    api.innerEventObsv.onSdkLogout();
                }
            }
        });
    }

    /** The roles the channel server received, in order. */
    public static synchronized List<HTPlayerInfo> uploadedPlayers() {
        return new ArrayList<HTPlayerInfo>(uploads);
    }

    @Override
    public void setSDKInnerEventObserver(IHTInnerEventObsv obsv) {
        innerEventObsv = obsv;
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, final IHTInitObsv obsv) {
        context = activity.getApplicationContext();
        final HTInitResult result = new HTInitResult();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            result.mInitErrCode = 2;
        } else if (!networkConnected()) {
            result.mInitErrCode = 1;
        } else if (versionCode() < minVersionCode) {
            result.mInitErrCode = 3;
        } else {
            result.mInitErrCode = 0;
        }
        inited = result.mInitErrCode == 0;
        this.appKey = appKey;
        Log.i(TAG, "initSdk appId=" + appId + " -> " + result.mInitErrCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onInitFinish(result);
            }
        });
    }

    @Override
    public void login(Activity activity, final IHTUserObsv obsv) {
        final HTUserResult result = new HTUserResult();
        if (inited) {
            uin = installUin(activity);
            token = md5(uin + ":" + appKey);
            result.mErrCode = 0;
        } else {
            result.mErrCode = 1;
        }
        Log.i(TAG, "login -> " + result.mErrCode + " uin=" + uin);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onFinish(result);
            }
        });
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public void queryCertInfo(final IHTQueryCertInfoObsv obsv) {
        final HTQueryCertResult result = new HTQueryCertResult();
        final HTQueryCertInfo info = new HTQueryCertInfo();
        if (uin == null) {
            result.mErrCode = 1;
        } else {
            result.mErrCode = 0;
            Integer age = certifiedAges.get(uin);
            info.mHasCertified = age != null;
            info.mAge = age == null ? 0 : age;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onQueryCertInfoFinish(result, info);
            }
        });
    }

    @Override
    public void openCertWindow(final IHTOpenCertObsv obsv) {
        final HTOpenCertResult result = new HTOpenCertResult();
        result.mErrCode = uin == null ? 0 : certWindowResult;
        if (result.mErrCode == 2) {
            certifiedAges.put(uin, certAge);
        }
        Log.i(TAG, "openCertWindow -> " + result.mErrCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onOpenCertWindowFinish(result);
            }
        });
    }

    @Override
    public void buy(HTBuyParams params, final IHTBuyObsv obsv) {
        String problem = params.problem();
        final HTBuyResult result;
        if (problem != null) {
            Log.e(TAG, "buy: no order placed, " + problem);
            result = null;
        } else {
            result = new HTBuyResult();
            if (uin == null) {
                result.mErrCode = 2;
            } else {
                result.mErrCode = paid ? 0 : 1;
            }
            Log.i(TAG, "buy " + params.mSerialNumber + " -> " + result.mErrCode);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onPayFinish(result);
            }
        });
    }

    @Override
    public void uploadPlayerInfo(HTPlayerInfo info, final IHTUploadPlayerInfoObsv obsv) {
        final HTUploadPlayerInfoResult result = new HTUploadPlayerInfoResult();
        if (uin == null) {
            result.mResultCode = 1;
        } else {
            synchronized (HTApiImpl.class) {
                uploads.add(info);
            }
            result.mResultCode = 0;
        }
        Log.i(TAG, "uploadPlayerInfo type=" + info.mType + " -> " + result.mResultCode);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onUploadFinish(result);
            }
        });
    }

    @Override
    public void exit(final IHTExitObsv obsv) {
        final HTExitResult result = new HTExitResult();
        result.mResultCode = exitResult;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                obsv.onExitFinish(result);
            }
        });
    }

    private boolean networkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private int versionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    // The uin of this install: a 9-digit number digested from an id made once and kept.
    private static String installUin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("hongtu_sdk", Context.MODE_PRIVATE);
        String installId = sp.getString("install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            sp.edit().putString("install_id", installId).apply();
        }
        BigInteger n = new BigInteger(1, md5Bytes(installId));
        return String.valueOf(100000000L + n.mod(BigInteger.valueOf(900000000L)).longValue());
    }

    private static String md5(String text) {
        return String.format("%032x", new BigInteger(1, md5Bytes(text)));
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
