// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the answer of the exit dialog.
package com.hongtu.sdk;

public interface IHTExitObsv {

    void onExitFinish(HTExitResult htExitResult);
}
