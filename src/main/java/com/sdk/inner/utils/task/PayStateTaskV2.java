package com.sdk.inner.utils.task;

import android.app.Activity;

import com.sdk.inner.base.LoginResult;
import com.sdk.inner.base.PayParam;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.ZwIDVerifyForceDialog;

/**
 * Asks the server whether a payment may go ahead.
 */
public class PayStateTaskV2 extends HttpUtility {

    private Activity mActivity;

    public PayStateTaskV2(Activity activity) {
        mActivity = activity;
    }

    /**
     * A refusal gives onResult(-3, msg). When allowed, the reply's pay_true_name_switch (0 none,
     * 1 forced, 2 closable) is kept in mPayTrueNameSwitch: a player without real-name then gets
     * the real-name dialog in that mode instead of the payment; otherwise H5Pay goes on.
     */
    public void getPayStateV2(final PayParam payParam) {
        HttpResultData result = post("sdk.pay.payState", requestData(
                "uid", payParam.getUid(),
                "username", payParam.getUsername(),
                "price", payParam.getPrice(),
                "goodsId", payParam.getGoodsId(),
                "cpOrder", payParam.getCpOrder()));
        final ControlCenter controlCenter = ControlCenter.getInstance();
        if (!result.isSuccess()) {
            controlCenter.onResult(-3, result.getMsg());
            return;
        }
        controlCenter.mPayTrueNameSwitch = result.data == null ? 0 : result.data.optInt("pay_true_name_switch");
        LoginResult loginResult = controlCenter.getBaseInfo().loginResult;
        if (controlCenter.mPayTrueNameSwitch != 0 && loginResult != null && !loginResult.isTrueName()) {
            controlCenter.realNameText = controlCenter.getmLoginService().getRealNameText();
            final int mode = controlCenter.mPayTrueNameSwitch;
            controlCenter.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    new ZwIDVerifyForceDialog(mActivity, mode).show();
                }
            });
        } else {
            controlCenter.H5Pay(payParam);
        }
    }
}
