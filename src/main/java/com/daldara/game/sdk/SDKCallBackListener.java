package com.daldara.game.sdk;

/**
 * Result callback of the SDK manager: a result code and a message.
 */
public interface SDKCallBackListener {

    void callBack(int code, String msg);
}
