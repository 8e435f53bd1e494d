package com.sdk.inner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sdk.inner.base.LoginResult;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.IListener;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.floatmenu.FloatWindowService;
import com.sdk.inner.ui.uiState;
import com.sdk.inner.utils.ResourceUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import backend.BackendServer;
import backend.TestBackend;

/**
 * Starts the SDK as a game does (applicationInit, setListener, inital) against the backend
 * stand-in, with the float window service bound the way Android binds it. Singletons are reset
 * first, since Robolectric keeps static state between tests.
 */
public abstract class SdkTestBase {
    protected static final String APP_ID = "1001";
    protected static final String APP_KEY = "demo_app_key_1001";

    protected BackendServer server;
    protected Activity activity;
    protected ControlCenter cc;
    protected FloatWindowService service;
    /** What the game heard, e.g. "init", "login:name", "result:-2:msg", "pay:ORD1". */
    protected final List<String> events = new ArrayList<String>();
    private static int counter;

    @Before
    public void startSdk() throws Exception {
        server = TestBackend.get();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        restart(APP_KEY);
    }

    /** A fresh SDK in this process, as after the game restarts; saved settings are kept. */
    protected void restart(String appKey) throws Exception {
        events.clear();
        uiState.timeAuth = 0;
        for (String[] f : new String[][]{{"platform.ControlCenter", "instance"}, {"platform.ControlUI", "instance"},
                {"ui.floatmenu.FloatWindowManager", "singleInstance"}, {"maneger.CheckTimeOutHelper", "singleInstance"},
                {"maneger.FloatMessageManager", "singleInstance"}, {"maneger.UpdateHelper", "singleInstance"}}) {
            Field field = Class.forName("com.sdk.inner." + f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        cc = ControlCenter.getInstance();
        cc.applicationInit(activity);
        cc.setListener(new IListener() {
            public void onResult(int code, String msg) { events.add("result:" + code + ":" + msg); }
            public void onInit() { events.add("init"); }
            public void onLoginResult(LoginResult r) { events.add("login:" + r.getUsername()); }
            public void onLogout() { events.add("logout"); }
            public void onPayResult(String orderId) { events.add("pay:" + orderId); }
            public void onEnterGameResult() { events.add("enter"); }
            public void onIDVerification() { events.add("idv"); }
        });

        cc.inital(activity, APP_ID, appKey);
        // The float window service answers the binding as Android's would (its onBind needs the
        // activity inital set), and the SDK binds again to receive it.
        Intent intent = new Intent(activity, FloatWindowService.class);
        service = Robolectric.buildService(FloatWindowService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatWindowService.class), service.onBind(intent));
        FloatWindowManager.getInstance().initFloatWindow(activity);
        idle(0);
    }

    @After
    public void restoreServer() {
        server.setTrueNameSwitch(2);
        server.setPayTrueNameSwitch(1);
        server.setGuestLimitMinutes(60);
        server.setMinorLimitMinutes(90);
        server.setUpdate(0, "");
    }

    /** A name no other test has used on this server. */
    protected static String newName() {
        return "t" + (System.nanoTime() % 100000000L) + (counter++);
    }

    protected static int counter() {
        return counter++;
    }

    /** Registers and logs in a new account (password "secret1") as ZWRegDialog does. */
    protected String loginNew() {
        String name = newName();
        ControlUI.getInstance().doLoadingReg(name, "secret1");
        return name;
    }

    /** loginNew with the server's real-name switch 0: no forced real-name dialog comes up. */
    protected void loginNewUnverified() {
        server.setTrueNameSwitch(0);
        loginNew();
        server.setTrueNameSwitch(2);
        idle(0);
    }

    /** The view with that id among the windows added to the game activity, or null. */
    protected static View inWindows(Activity activity, String id) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View view = root.findViewById(ResourceUtil.getIdResIDByName(activity, id));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /**
     * Runs the main looper for ms of clock time. While the float ball animates, Robolectric
     * moves the clock on by itself, so delayed work (such as the real-name check 1 s after a
     * login) may run sooner than ms.
     */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (work on other threads), at most 5 s. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    protected static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getIdResIDByName(dialog.getContext(), id));
    }

    protected static void type(Dialog dialog, String id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    protected static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle(0);
    }
}
