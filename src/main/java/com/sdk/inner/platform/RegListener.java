package com.sdk.inner.platform;

/**
 * Registration listener the game may set through ControlCenter.setRegListener.
 */
public interface RegListener {
}
