package com.sdk;

import com.sdk.inner.platform.ControlCenter;

/**
 * Entry the game and the SDK's own panels use for channel-level calls.
 */
public class ChannelSDK {

    private static ChannelSDK instance;

    private ChannelSDK() {
    }

    public static synchronized ChannelSDK getInstance() {
        if (instance == null) {
            instance = new ChannelSDK();
        }
        return instance;
    }

    /**
     * Logs the current account out; not logged in gives onResult(-4).
     */
    public void wdLogout() {
        ControlCenter.getInstance().logout();
    }
}
