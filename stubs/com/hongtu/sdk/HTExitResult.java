// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the player's answer to the exit dialog. mResultCode: 1 exit, 6 the
// dialog could not open, 7 cancelled.
package com.hongtu.sdk;

public class HTExitResult {

    public int mResultCode;
}
