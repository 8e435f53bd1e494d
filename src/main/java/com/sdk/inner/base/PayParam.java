/*
 * Holds the fields of one payment the game asked for, all as text. The constructor sets twelve
 * values, and no setter changes them afterwards. The pay url is the only field set separately,
 * through setPayUrl, so getPayUrl returns null until that call.
 */
package com.sdk.inner.base;

/**
 * One payment the game asked for.
 */
public class PayParam {
    private String uid;
    private String username;
    /**
     * The price is kept as text exactly as given; nothing here parses or checks it.
     */
    private String price;
    private String serverName;
    private String serverId;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String goodsName;
    private String goodsId;
    private String cpOrder;
    private String extendStr;
    /**
     * Null until setPayUrl is called, because the constructor leaves it unset.
     */
    private String payUrl;

    /**
     * The twelve values come in the order of the fields. Every argument is a String, so swapping
     * two of them, such as serverName and serverId, still compiles and is not caught here.
     */
    public PayParam(String uid, String username, String price, String serverName, String serverId,
                    String roleName, String roleId, String roleLevel, String goodsName, String goodsId,
                    String cpOrder, String extendStr) {
        this.uid = uid;
        this.username = username;
        this.price = price;
        this.serverName = serverName;
        this.serverId = serverId;
        this.roleName = roleName;
        this.roleId = roleId;
        this.roleLevel = roleLevel;
        this.goodsName = goodsName;
        this.goodsId = goodsId;
        this.cpOrder = cpOrder;
        this.extendStr = extendStr;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getPrice() {
        return price;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public String getExtendStr() {
        return extendStr;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
