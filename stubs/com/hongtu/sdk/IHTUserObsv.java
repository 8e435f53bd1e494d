// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer to login.
package com.hongtu.sdk;

public interface IHTUserObsv {

    void onFinish(HTUserResult result);
}
