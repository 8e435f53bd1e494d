// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// one purchase handed to buy. An order can be placed only for a named item, a positive price and
// count, and a serial number.
package com.hongtu.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

public class HTBuyParams {

    public String mItemName;
    public String mPaymentDes;
    public int mItemPrice;
    public int mItemCount;
    public Activity mCurrentActivity;
    public String mSerialNumber;
    public String mItemId;
    public String mReserved;
    public String mPlayerId;
    public String mPlayerNickName;
    public String mServerId;
    public String mServerName;
    public float mRate;

    /** Checks the purchase, logging what is wrong; buy places no order for invalid params. */
    public boolean checkIsValid(Context context) {
        String problem = problem();
        if (problem != null) {
            Log.e(HTApiImpl.TAG, "buy params invalid: " + problem);
            return false;
        }
        return true;
    }

    // What keeps the order from being placed, null when nothing does.
    String problem() {
        if (TextUtils.isEmpty(mItemName)) {
            return "mItemName empty";
        }
        if (mItemPrice <= 0) {
            return "mItemPrice must be positive";
        }
        if (mItemCount <= 0) {
            return "mItemCount must be positive";
        }
        if (TextUtils.isEmpty(mSerialNumber)) {
            return "mSerialNumber empty";
        }
        return null;
    }
}
