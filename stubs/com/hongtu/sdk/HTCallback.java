// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// hands the SDK's API object to the game once it is ready.
package com.hongtu.sdk;

public interface HTCallback {

    void onCallBack(IHTApi ihtApi);
}
