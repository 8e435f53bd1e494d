/*
 * Carries one payment from the game to the platform. The game fills goods, price and role fields
 * through setters. QYSdkManager.pay then sets boRanOrderNum to a fresh order number before passing
 * the object to payPlatformSdk, so any value the game put there is overwritten. Several fields
 * have setters only and are read back only by toString.
 */
package com.daldara.game.sdk.platform;

/**
 * One payment as handed to the platform: the goods, the role paying, and the order number the SDK
 * manager gives it.
 */
public class PayData {

    /**
     * Price as a whole int; nothing here fixes its unit or rejects zero or negative values.
     */
    private int money;
    private String productName;
    private String productDec;
    private String productId;
    /**
     * Defaults to 0 when the game never sets it; nothing here requires at least one.
     */
    private int productCount;
    private String currencyName;
    /**
     * Stored as given; setter-only, like currencyName, extInfo, roleLevel, balance, roleVip and
     * partyName, so none of these has a getter for the platform to call.
     */
    private int exchangeRate;
    private String extInfo;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private int balance;
    private String roleVip;
    private String partyName;
    /**
     * Order number written by QYSdkManager.pay: "QY", the millisecond time, then a four-digit
     * running number; null until pay runs.
     */
    private String boRanOrderNum;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDec() {
        return productDec;
    }

    public void setProductDec(String productDec) {
        this.productDec = productDec;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getBoRanOrderNum() {
        return boRanOrderNum;
    }

    public void setBoRanOrderNum(String boRanOrderNum) {
        this.boRanOrderNum = boRanOrderNum;
    }

    /**
     * Unset strings print as 'null' and unset ints as 0, so a log shows which fields the game
     * never filled.
     */
    @Override
    public String toString() {
        return "PayData{" +
                "money=" + money +
                ", productName='" + productName + '\'' +
                ", productDec='" + productDec + '\'' +
                ", productId='" + productId + '\'' +
                ", productCount=" + productCount +
                ", currencyName='" + currencyName + '\'' +
                ", exchangeRate=" + exchangeRate +
                ", extInfo='" + extInfo + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", balance=" + balance +
                ", roleVip='" + roleVip + '\'' +
                ", partyName='" + partyName + '\'' +
                ", boRanOrderNum='" + boRanOrderNum + '\'' +
                '}';
    }
}
