// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the player's real-name state.
package com.hongtu.sdk;

public class HTQueryCertInfo {

    /** Whether the player has passed real-name certification. */
    public boolean mHasCertified;
    /** The certified age, 0 when not certified. */
    public int mAge;
}
