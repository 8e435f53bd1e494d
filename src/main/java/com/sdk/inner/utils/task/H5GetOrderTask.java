/*
 * Places an order through sdk.pay.createOrder, opens the returned pay URL in WebViewActivity from
 * the activity ControlCenter holds, then queries sdk.pay.orderState on ControlCenter's main-thread
 * handler. Queries repeat every POLL_INTERVAL_MS until the order is paid or MAX_POLLS queries have
 * run. The poll counter lives in the instance and is never reset, so a second order on the same
 * object shares the queries the first one left.
 */
package com.sdk.inner.utils.task;

import android.app.Activity;
import android.content.Intent;

import com.sdk.inner.base.PayParam;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.Activity.WebViewActivity;

/**
 * Creates the order, opens its pay page and waits for the server to report it paid.
 */
public class H5GetOrderTask extends HttpUtility {

    /** Time between two order-state queries. */
    static final long POLL_INTERVAL_MS = 3000;
    /** Queries before giving up: 5 minutes. */
    static final int MAX_POLLS = 100;

    private int polls = 0;

    /**
     * A refused order gives onResult(-3, msg); onPayResult(orderId) comes only once the server
     * reports the order paid.
     */
    public void getOrderId(PayParam payParam) {
        HttpResultData result = post("sdk.pay.createOrder", requestData(
                "uid", payParam.getUid(),
                "username", payParam.getUsername(),
                "price", payParam.getPrice(),
                "serverName", payParam.getServerName(),
                "serverId", payParam.getServerId(),
                "roleName", payParam.getRoleName(),
                "roleId", payParam.getRoleId(),
                "roleLevel", payParam.getRoleLevel(),
                "goodsName", payParam.getGoodsName(),
                "goodsId", payParam.getGoodsId(),
                "cpOrder", payParam.getCpOrder(),
                "extendStr", payParam.getExtendStr(),
                "payUrl", payParam.getPayUrl()));
        // A successful reply without a data object is handled like a refusal, because the order id
        // and the pay URL both come from it.
        if (!result.isSuccess() || result.data == null) {
            ControlCenter.getInstance().onResult(-3, result.getMsg());
            return;
        }
        // optString gives "" for a missing key, so an absent order_id still opens the page and
        // then polls with an empty id.
        final String orderId = result.data.optString("order_id");
        String payUrl = result.data.optString("payurl");
        LogUtil.d("order " + orderId + " payurl " + payUrl);

        Activity activity = ControlCenter.getInstance().getmContext();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", payUrl);
        activity.startActivity(intent);

        pollOrderState(orderId);
    }

    private void pollOrderState(final String orderId) {
        final ControlCenter controlCenter = ControlCenter.getInstance();
        // Every query, and every repost from inside run, happens on mainThreadHandler's thread.
        // The first query comes 3000 ms after the page is started.
        controlCenter.mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The counter rises before the query, so the 100th query is the last one. After
                // it, polls equals MAX_POLLS and nothing new is posted.
                polls++;
                HttpResultData reply = post("sdk.pay.orderState", requestData("order_id", orderId));
                if (reply.isSuccess() && reply.data != null && reply.data.optInt("paid") == 1) {
                    controlCenter.onPayResult(orderId);
                } else if (polls < MAX_POLLS) {
                    // Reposting this same Runnable keeps the chain going, and a failed reply
                    // counts against the limit just as an unpaid one does.
                    controlCenter.mainThreadHandler.postDelayed(this, POLL_INTERVAL_MS);
                } else {
                    LogUtil.w("order " + orderId + " not paid after " + polls + " queries");
                }
            }
        }, POLL_INTERVAL_MS);
    }
}
