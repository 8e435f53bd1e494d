/*
 * Holds two integer balances. Both start at 0 until set, so an unset bean reads as an empty
 * balance.
 */
package com.sdk.inner.bean;

/**
 * The account's coin and point balance.
 */
public class YouBiBalanceBean {
    private int coin;
    private int point;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
