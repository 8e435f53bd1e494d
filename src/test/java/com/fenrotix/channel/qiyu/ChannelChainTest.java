/*
 * Drives the qiyu plug-in classes (QYSdkUser, QYSdkPay, GameApplication) with HTApiImpl as a
 * scripted backend, while chinaImpl records each host callback as text such as "onInit()" or
 * "onResult(-50,222)". setUp resets both and builds a fresh Activity. Every action is followed by
 * idle(), which runs what was posted to the main looper before the recorded events are compared
 * with expected lists.
 */
package com.fenrotix.channel.qiyu;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.chinagame.yegameSdk.yegame.ActivityCallbackAdapter;
import com.chinagame.yegameSdk.yegame.chinaImpl;
import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.chinagame.yegameSdk.yegame.param.UserExtraData;
import com.daldara.game.sdk.SDKCallBackListener;
import com.hongtu.sdk.HTApiImpl;
import com.hongtu.sdk.HTPlayerInfo;
import com.qiyu.game.sdk.QYSdkManager;
import com.qiyu.game.sdk.task.DataCallBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The channel chain run as the yegame framework runs the plug-in, down to the HT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelChainTest {

    /**
     * This is a singleton whose event list outlives a single test, hence clearEvents in setUp.
     */
    private final chinaImpl host = chinaImpl.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        // HTApiImpl's scripted state, such as the paid flag or the certified age, is reset here so
        // that nothing a previous test set carries over.
        HTApiImpl.reset();
        host.clearEvents();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs every due task queued on the main looper, so that callbacks posted there fire before
     * the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Constructing QYSdkUser starts init, and idling lets onInit() or the init failure arrive.
     */
    private QYSdkUser start(Activity game) {
        QYSdkUser user = new QYSdkUser(game);
        idle();
        return user;
    }

    /**
     * Logs in and then drops the init and login events, so the caller sees only what follows.
     */
    private QYSdkUser loggedIn() {
        QYSdkUser user = start(activity);
        user.login();
        idle();
        host.clearEvents();
        return user;
    }

    /**
     * clearEvents follows each read, so the next check starts from an empty record.
     */
    private List<String> events() {
        List<String> e = host.getEvents();
        host.clearEvents();
        return e;
    }

    private static PayParams order(String id, int price) {
        PayParams p = new PayParams();
        p.setOrderID(id);
        p.setPrice(price);
        p.setProductName("60 gems");
        p.setProductID("gem60");
        p.setServerID("s1");
        p.setRoleID("r1");
        p.setRoleName("hero");
        return p;
    }

    /**
     * Reads the first answer straight after checkAge, so the answer must come synchronously. An
     * error message yields -1, and no answer at all would make get(0) throw.
     */
    private static int ageType() throws Exception {
        final List<Object> answer = new ArrayList<Object>();
        QYSdkManager.defaultSDK().checkAge(new DataCallBack<Integer>() {
            @Override
            public void onError(String msg) {
                answer.add(msg);
            }

            @Override
            public void onSuccess(Integer ageType) {
                answer.add(ageType);
            }

            @Override
            public void onFinish() {
            }
        });
        return answer.get(0) instanceof Integer ? (Integer) answer.get(0) : -1;
    }

    @Test
    public void initReportsOnInit() {
        start(activity);
        assertEquals(asList("onInit()"), events());
    }

    @Test
    public void loginCertifiesAndPassesJson() throws Exception {
        HTApiImpl.setCertAge(20);
        QYSdkUser user = start(activity);
        host.clearEvents();
        user.login();
        idle();
        List<String> e = events();
        assertEquals(1, e.size());
        String text = e.get(0);
        assertTrue(text, text.startsWith("onLoginResult("));
        // "onLoginResult(" is 14 characters long and the last character is the closing
        // parenthesis, so this slice is the JSON argument.
        JSONObject json = new JSONObject(text.substring(14, text.length() - 1));
        assertEquals("20", json.getString("channel_user_age"));
        assertFalse(json.getString("channel_user_id").isEmpty());
    }

    @Test
    public void logoutAndSdkLogoutReachFramework() {
        QYSdkUser user = loggedIn();
        user.logout();
        // The first onLogout comes from the plug-in's logout, and the second from the SDK-side
        // logout fired on HTApiImpl.
        HTApiImpl.fireSdkLogout();
        idle();
        assertEquals(asList("onLogout()", "onLogout()"), events());
    }

    @Test
    public void payUnpaidThenPaid() {
        loggedIn();
        QYSdkPay pay = new QYSdkPay(activity);
        pay.pay(order("o1", 6));
        idle();
        assertEquals(asList("onResult(-50,222)"), events());
        HTApiImpl.setPaid(true);
        pay.pay(order("o2", 6));
        idle();
        assertEquals(asList("onPayResult()", "onPayNotify(o2)"), events());
    }

    @Test
    public void roleDataMapsToPlayerTypes() {
        QYSdkUser user = loggedIn();
        // Five submissions produce three uploads, so some data types send nothing. The int server
        // id 7 arrives as the string "7".
        for (int type : new int[] {2, 3, 4, 1, 5}) {
            UserExtraData d = new UserExtraData();
            d.setDataType(type);
            d.setServerID(7);
            d.setRoleID("r1");
            d.setRoleLevel("12");
            user.submitExtraData(d);
        }
        idle();
        List<HTPlayerInfo> sent = HTApiImpl.uploadedPlayers();
        assertEquals(3, sent.size());
        assertEquals(102, sent.get(0).mType);
        assertEquals(100, sent.get(1).mType);
        assertEquals(101, sent.get(2).mType);
        assertEquals("7", sent.get(0).mServerId);
    }

    @Test
    public void exitCancelAnswers242AndGameStays() {
        QYSdkUser user = start(activity);
        final List<Integer> codes = new ArrayList<Integer>();
        // The listener is registered with QYSdkManager before exit() so that the cancel code 242
        // is captured. The host then sees nothing past init, and the game activity stays open.
        QYSdkManager.defaultSDK().exitGame(activity, KeyEvent.KEYCODE_BACK, null, new SDKCallBackListener() {
            @Override
            public void callBack(int code, String msg) {
                codes.add(code);
            }
        });
        user.exit();
        idle();
        assertEquals(asList(242), codes);
        assertEquals(asList("onInit()"), events());
        assertFalse(activity.isFinishing());
        assertTrue(user.isSupportMethod("exit"));
        assertFalse(user.isSupportMethod("pay"));
    }

    @Test
    public void lifecycleThroughAdapter() {
        loggedIn();
        // The host forwards its activity's lifecycle to the adapter the plug-in registered.
        ActivityCallbackAdapter adapter = host.getActivityCallback();
        adapter.onCreate(activity);
        adapter.onStart();
        adapter.onResume();
        adapter.onNewIntent(new Intent());
        adapter.onActivityResult(1, Activity.RESULT_OK, null);
        adapter.onPause();
        adapter.onStop();
        adapter.onRestart();
        adapter.onDestroy();
        idle();
        // An empty list means that forwarding these lifecycle calls reports nothing to the host.
        assertEquals(new ArrayList<String>(), events());
    }

    @Test
    public void gameApplicationThroughProxy() {
        GameApplication app = new GameApplication();
        Context base = RuntimeEnvironment.getApplication();
        // Both arguments are the same test application, and getBaseContext must then return the
        // base that was passed in.
        app.onProxyAttachBaseContext(RuntimeEnvironment.getApplication(), base);
        app.onProxyCreate(RuntimeEnvironment.getApplication());
        assertEquals(base, app.getBaseContext());
    }

    @Test
    public void checkAgeTypesAfterLogin() throws Exception {
        // Rows are {certified age, expected age type}: 0 gives 0, 7 gives 1, 8 and 15 give 2, 16
        // and 17 give 3, and 18 gives 4.
        int[][] cases = {{0, 0}, {7, 1}, {8, 2}, {15, 2}, {16, 3}, {17, 3}, {18, 4}};
        for (int[] c : cases) {
            // Each row resets HTApiImpl and logs in again, so the age type comes from a fresh
            // certification.
            HTApiImpl.reset();
            HTApiImpl.setCertAge(c[0]);
            loggedIn();
            assertEquals("age " + c[0], c[1], ageType());
        }
        HTApiImpl.fireSdkLogout();
        idle();
        // After the SDK-side logout, checkAge answers with an error, which ageType turns into -1.
        assertEquals(-1, ageType());
    }

    @Test
    public void initFailures() {
        // A minimum version no app can reach makes init fail with the update message. Further
        // down, a null active network makes it fail with the network message.
        HTApiImpl.setMinVersionCode(Integer.MAX_VALUE);
        start(activity);
        assertEquals(asList("onResult(-10,102:初始化失败,游戏需要更新)"), events());
        HTApiImpl.reset();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        start(activity);
        assertEquals(asList("onResult(-10,102:初始化失败,初始化网络错误)"), events());
        // A failed init leaves the player unable to log in.
        new QYSdkUser(activity).login();
        idle();
        assertTrue(events().contains("onResult(-30,211)"));
    }

    @Test
    public void loginFailsUnlessCertWindowCertifies() {
        // Certification window results 0 and 1 both let init succeed but make login fail with 211.
        for (int window : new int[] {0, 1}) {
            HTApiImpl.reset();
            HTApiImpl.setCertWindowResult(window);
            start(activity).login();
            idle();
            assertEquals(asList("onInit()", "onResult(-30,211)"), events());
        }
        // A player certified once logs in without the window.
        HTApiImpl.setCertWindowResult(2);
        QYSdkUser user = loggedIn();
        HTApiImpl.setCertWindowResult(1);
        user.login();
        idle();
        assertTrue(events().get(0).startsWith("onLoginResult("));
    }

    @Test
    public void payBranches() {
        // Not logged in: the HT SDK refuses -> 222.
        start(activity);
        host.clearEvents();
        new QYSdkPay(activity).pay(order("o4", 6));
        idle();
        assertEquals(asList("onResult(-50,222)"), events());
        // No order can be placed for price 0: no result, nothing reaches the framework.
        loggedIn();
        new QYSdkPay(activity).pay(order("o5", 0));
        idle();
        assertEquals(new ArrayList<String>(), events());
    }
}
