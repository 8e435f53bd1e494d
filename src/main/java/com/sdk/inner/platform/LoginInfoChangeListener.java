package com.sdk.inner.platform;

/**
 * Listener for a change of the saved login info.
 */
public interface LoginInfoChangeListener {
}
