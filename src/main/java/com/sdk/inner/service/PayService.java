/*
 * Asks the server for the logged-in account's coin and point balance and turns the reply into a
 * bean.
 */
package com.sdk.inner.service;

import com.sdk.inner.bean.YouBiBalanceBean;
import com.sdk.inner.net.HttpResultData;
import com.sdk.inner.net.HttpUtility;
import com.sdk.inner.platform.ControlCenter;

public class PayService extends HttpUtility {

    /**
     * The logged-in account's coin balance, or null when the server gives none.
     */
    public YouBiBalanceBean getYouBiBalance() {
        HttpResultData result = post("sdk.info.getBoxBalance",
                requestData("uid", ControlCenter.getInstance().getBaseInfo().gUid));
        if (!result.isSuccess() || result.data == null) {
            return null;
        }
        YouBiBalanceBean bean = new YouBiBalanceBean();
        // optInt gives 0 for a missing or non-numeric field, so a success reply without coin or
        // point reads as zero.
        bean.setCoin(result.data.optInt("coin"));
        bean.setPoint(result.data.optInt("point"));
        return bean;
    }
}
