// Stand-in for the yegame game framework (the host that loads channel plug-ins): the framework's
// receiver of what a plug-in reports. Each report is recorded (getEvents) and printed, and the
// lifecycle adapter the plug-in registers is handed to whoever plays the host
// (getActivityCallback).
package com.chinagame.yegameSdk.yegame;

import com.chinagame.yegameSdk.yegame.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class chinaImpl {

    private static chinaImpl instance;

    private final List<String> events = new ArrayList<String>();
    private ActivityCallbackAdapter activityCallback;

    public static synchronized chinaImpl getInstance() {
        if (instance == null) {
            instance = new chinaImpl();
        }
        return instance;
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    /** The adapter the plug-in registered; the host forwards its activity's lifecycle to it. */
    public ActivityCallbackAdapter getActivityCallback() {
        return activityCallback;
    }

    public void onInit() {
        report("onInit()");
    }

    public void onResult(int code, String msg) {
        report("onResult(" + code + "," + msg + ")");
    }

    public void onLoginResult(String result) {
        report("onLoginResult(" + result + ")");
    }

    public void onLogout() {
        report("onLogout()");
    }

    public void onPayResult() {
        report("onPayResult()");
    }

    public void onPayNotify(String orderId) {
        report("onPayNotify(" + orderId + ")");
    }

    public void onExit() {
        report("onExit()");
    }

    /** The reports received so far, in order, e.g. "onResult(-50,222)". */
    public synchronized List<String> getEvents() {
        return new ArrayList<String>(events);
    }

    public synchronized void clearEvents() {
        events.clear();
    }

    private synchronized void report(String event) {
        events.add(event);
        System.out.println("chinaImpl " + event);
        LogUtil.i("chinaImpl " + event);
    }
}
