package com.sdk.inner.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import backend.BackendServer;
import backend.TestBackend;

import com.sdk.inner.base.LoginResult;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.platform.IListener;
import com.sdk.inner.ui.floatmenu.FloatWindowManager;
import com.sdk.inner.ui.floatmenu.FloatWindowService;
import com.sdk.inner.utils.ResourceUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared set-up of the float window tests: the SDK initialised on a game activity, its float
 * window service bound, and a new account logged in (so the ball is up).
 */
public final class FloatTestSupport {

    public static final List<String> events = new ArrayList<String>();
    public static BackendServer server;
    public static FloatWindowService service;

    private FloatTestSupport() {
    }

    public static Activity loggedIn() throws Exception {
        server = TestBackend.get();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ControlCenter cc = ControlCenter.getInstance();
        cc.applicationInit(activity);
        cc.inital(activity, "1001", "demo_app_key_1001");
        // Android answers the SDK's bindService with the service's binder once it is created;
        // Robolectric needs that binder named before the bind, so the SDK binds once more.
        service = Robolectric.buildService(FloatWindowService.class).create().get();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(activity, FloatWindowService.class),
                service.onBind(new Intent(activity, FloatWindowService.class)));
        FloatWindowManager.getInstance().initFloatWindow(activity);
        idle();
        // Dialogs earlier tests left belong to a looper that is gone: forget them.
        cc.resetData();
        for (Field field : ControlUI.class.getFields()) {
            if (Dialog.class.isAssignableFrom(field.getType())) {
                field.set(ControlUI.getInstance(), null);
            }
        }
        events.clear();
        cc.setListener(new IListener() {
            public void onResult(int code, String msg) { events.add("result " + code); }
            public void onInit() { }
            public void onLoginResult(LoginResult result) { events.add("login"); }
            public void onLogout() { events.add("logout"); }
            public void onPayResult(String orderId) { }
            public void onEnterGameResult() { }
            public void onIDVerification() { events.add("verified"); }
        });
        // No forced real-name dialog over the panels for this account.
        server.setTrueNameSwitch(0);
        ControlUI.getInstance().doLoadingReg("f" + System.nanoTime() % 1000000000L, "pass1234");
        server.setTrueNameSwitch(2);
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The view with that id among the windows added to the game activity, or null.
     */
    public static View inWindows(Activity activity, String id) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            View view = root.findViewById(ResourceUtil.getIdResIDByName(activity, id));
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    public static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtil.getIdResIDByName(dialog.getContext(), id));
    }

    public static void click(Dialog dialog, String id) {
        view(dialog, id).performClick();
        idle();
    }
}
