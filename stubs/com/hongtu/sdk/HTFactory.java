// Stand-in for the HT channel SDK (the channel's sign-in and billing service):
// the entry point that hands the game the SDK's API, on the UI thread.
package com.hongtu.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HTFactory {

    public static void getHTApi(Activity activity, final HTCallback callback) {
        final IHTApi api = HTApiImpl.get();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(api);
            }
        });
    }
}
