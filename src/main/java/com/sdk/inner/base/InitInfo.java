package com.sdk.inner.base;

import com.sdk.inner.platform.ControlCenter;

/**
 * Device and channel values the requests report.
 */
public class InitInfo {

    private static InitInfo instance;

    private String androidVersion;
    private String manufacturer;
    private String model;
    // Nothing in this build supplies these two; the callers send "" for null.
    private String channel_ID;
    private String u8OldChannel;

    private InitInfo() {
    }

    public static synchronized InitInfo getInstance() {
        if (instance == null) {
            instance = new InitInfo();
        }
        return instance;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The u8channel_ channel that applicationInit read into BaseInfo.
     */
    public String getLogicChannel() {
        return ControlCenter.getInstance().getBaseInfo().gChannnel;
    }

    public String getChannel_ID() {
        return channel_ID;
    }

    public String getU8OldChannel() {
        return u8OldChannel;
    }
}
