/*
 * Holds a role snapshot as strings that are set once by the twelve-argument constructor and read
 * back through getters. There are no setters. Level, pay level and creation time are kept as text,
 * so callers parse them if they need numbers.
 */
package com.sdk.inner.base;

/**
 * The role the game reports on entering a server.
 */
public class ExtraData {
    private String uid;
    private String type;
    private String username;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String payLevel;
    private String extendStr;
    /**
     * Creation time as text, unlike the long roleCTime in GameRoleInfo.
     */
    private String roleCTime;
    private String roleZsLevel;

    /**
     * Arguments are positional and all strings, so swapping two of them, say serverId and
     * serverName, still compiles; nulls are stored as given.
     */
    public ExtraData(String uid, String type, String username, String serverId, String serverName,
                     String roleId, String roleName, String roleLevel, String payLevel, String extendStr,
                     String roleCTime, String roleZsLevel) {
        this.uid = uid;
        this.type = type;
        this.username = username;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.payLevel = payLevel;
        this.extendStr = extendStr;
        this.roleCTime = roleCTime;
        this.roleZsLevel = roleZsLevel;
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getPayLevel() {
        return payLevel;
    }

    public String getExtendStr() {
        return extendStr;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleZsLevel() {
        return roleZsLevel;
    }
}
