package com.sdk.inner.base;

import java.util.List;

/**
 * App, device and session values shared by the SDK's requests and screens.
 */
public class BaseInfo {
    public String gChannnel;
    public String gAppId;
    public String gAppKey;
    public String packageName;
    public String androidId;
    public String gIMSI1;
    public String gIMSI2;
    /** Session id of the logged-in account, "" after logout. */
    public String gSessionId;
    public String gUid;
    public String userName;
    public String nickName;
    public boolean isBinding;
    public boolean gIsAutoLogin;
    /** The account in use (or the last saved one). */
    public LoginInfo login;
    /** Saved accounts, the last one being the most recent. */
    public List<LoginInfo> loginList;
    public LoginResult loginResult;
    public PayParam payParam;
    public ExtraData extraData;
    public String UUID;
    public String oaId;
    public String sdkVersion = "3.8.4";
    public String regName;
    public boolean showRedPoint;
}
