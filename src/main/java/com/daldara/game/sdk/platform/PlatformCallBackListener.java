package com.daldara.game.sdk.platform;

/**
 * Result callback of a platform SDK: the platform's code, a message and a flag the platform may set.
 */
public interface PlatformCallBackListener {

    void callBack(int code, String msg, boolean flag);
}
