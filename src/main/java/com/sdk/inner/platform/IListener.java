package com.sdk.inner.platform;

import com.sdk.inner.base.LoginResult;

/**
 * Implemented by the game to hear the SDK's results.
 */
public interface IListener {

    /**
     * A failure: -1 init, -2 login, -3 pay, -4 logout without login, -5 enter game.
     */
    void onResult(int code, String msg);

    void onInit();

    void onLoginResult(LoginResult result);

    void onLogout();

    void onPayResult(String orderId);

    void onEnterGameResult();

    void onIDVerification();
}
