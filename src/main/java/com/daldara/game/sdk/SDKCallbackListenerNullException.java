package com.daldara.game.sdk;

/**
 * Thrown by the SDK manager when a call is given a null callback listener.
 */
public class SDKCallbackListenerNullException extends Exception {

    public SDKCallbackListenerNullException(String message) {
        super(message);
    }
}
