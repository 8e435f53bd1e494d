package com.daldara.game.sdk;

/**
 * The channel app's keys and debug switch, handed to the SDK manager at init.
 */
public class DaldaRaSdkSetting {

    private String appid;
    private String appkey;
    private boolean DEBUG;

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }
}
