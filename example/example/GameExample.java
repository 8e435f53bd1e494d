/*
 * Drives the SDK end to end inside a Robolectric test. It starts a BackendServer and builds an
 * activity, then initialises the account SDK and logs in. It clicks through quick registration on
 * the SDK's dialogs, then loads the channel plug-in and runs its login and one payment. Every
 * listener callback is printed with the "game got " prefix. Each SDK call is followed by idle(),
 * so work queued on the main looper runs before the next step reads its result.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;

import com.chinagame.yegameSdk.yegame.param.PayParams;
import com.fenrotix.channel.qiyu.QYSdkPay;
import com.fenrotix.channel.qiyu.QYSdkUser;
import com.sdk.inner.base.LoginResult;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.IListener;
import com.sdk.inner.ui.dialog.ZWRegDialog;
import com.sdk.inner.utils.ResourceUtil;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A game's part, under Robolectric: runs the account SDK against the backend stand-in and the
 * channel plug-in on the framework stand-in, printing every callback.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() {
        // Only the text after the first colon is used as the port, so the default value starts the
        // server on 18931; a value with no colon is parsed whole.
        String address = System.getProperty("sdkbx.backend", "127.0.0.1:18931");
        BackendServer server = BackendServer.start(Integer.parseInt(address.substring(address.indexOf(':') + 1)));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The account SDK, as a game calls it.
        ControlCenter sdk = ControlCenter.getInstance();
        sdk.applicationInit(activity.getApplication());
        // Set before inital and login, so any callback those calls trigger reaches these printers.
        sdk.setListener(new IListener() {
            public void onResult(int code, String msg) { print("onResult(" + code + ", " + msg + ")"); }
            public void onInit() { print("onInit()"); }
            public void onLoginResult(LoginResult result) { print("onLoginResult(" + result.getUsername() + ")"); }
            public void onLogout() { print("onLogout()"); }
            public void onPayResult(String orderId) { print("onPayResult(" + orderId + ")"); }
            public void onEnterGameResult() { print("onEnterGameResult()"); }
            public void onIDVerification() { print("onIDVerification()"); }
        });
        sdk.inital(activity, "1001", "demo_app_key_1001");
        idle();
        sdk.login();
        idle();

        // The player taps quick registration, ticks the agreement and submits.
        ControlUI ui = ControlUI.getInstance();
        // Reads the dialog fields ControlUI holds after login(); views are found by resource name
        // through ResourceUtil, so the names must match the SDK's layout ids.
        ui.mZWLoginDialog.findViewById(ResourceUtil.getIdResIDByName(activity, "layout_quicklogin")).performClick();
        idle();
        ZWRegDialog reg = ui.mZWRegDialog;
        ((CheckBox) reg.findViewById(ResourceUtil.getIdResIDByName(activity, "dialog_checkbox"))).setChecked(true);
        reg.findViewById(ResourceUtil.getIdResIDByName(activity, "submit")).performClick();
        idle();

        // The channel plug-in, as the framework loads it; chinaImpl prints what it reports.
        QYSdkUser user = new QYSdkUser(activity);
        idle();
        user.login();
        idle();
        PayParams pay = new PayParams();
        pay.setOrderID("game-order-1");
        pay.setPrice(6);
        pay.setProductName("60 gems");
        pay.setProductDesc("60 gems");
        pay.setProductID("gems60");
        pay.setServerID("1");
        pay.setServerName("S1");
        pay.setRoleID("r1");
        pay.setRoleName("hero");
        pay.setRoleLevel(10);
        pay.setVip("0");
        new QYSdkPay(activity).pay(pay);
        idle();
        server.stop();
    }

    /**
     * Runs every task queued on the main looper, including those posted by the SDK calls, so their
     * callbacks print before the test moves on.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println("game got " + line);
    }
}
