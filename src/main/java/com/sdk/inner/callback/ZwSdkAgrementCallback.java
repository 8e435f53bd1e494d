/*
 * Two no-argument callbacks: one for success, one for failure.
 */
package com.sdk.inner.callback;

public interface ZwSdkAgrementCallback {

    void onSuccess();

    void onFaile();
}
