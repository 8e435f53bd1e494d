// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// told when the player logs out inside the SDK's own UI.
package com.hongtu.sdk;

public interface IHTInnerEventObsv {

    void onSdkLogout();
}
