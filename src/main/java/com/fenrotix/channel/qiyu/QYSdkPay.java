/*
 * Payment adapter that ignores its activity, sends every pay request to the shared QYsdkSDK
 * instance, and reports any method name as supported.
 */
package com.fenrotix.channel.qiyu;

import android.app.Activity;

import com.chinagame.yegameSdk.yegame.IPay;
import com.chinagame.yegameSdk.yegame.param.PayParams;

public class QYSdkPay implements IPay {

    public QYSdkPay(Activity activity){
    }

    @Override
    public void pay(PayParams data) {
        QYsdkSDK.getInstance().pay(data);
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
