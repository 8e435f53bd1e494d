/*
 * Carries one role report from the game to the platform. Its fields are plain and are set through
 * setters. Some fields have only setters, so toString is the only place they are read back.
 * QYSdkManager.reportGameRole hands the object unchanged to the platform's commitGameRole.
 */
package com.daldara.game.sdk.data.bean;

/**
 * A game role as reported to the platform. uploadType: 2 level up, 3 role created, 4 role quit.
 */
public class GameRoleInfo {

    /**
     * Not checked here; any int is kept as given, including values outside the documented ones.
     */
    private int uploadType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Kept as text, unlike uploadType and balance, so the level goes on in whatever form the game
     * gives it.
     */
    private String roleLevel;
    /**
     * Role creation time as a long; it has a setter but no getter, so it leaves this object only
     * through toString.
     */
    private long roleCTime;
    /**
     * Whole-number balance, also setter-only, like roleVip, reincarnation and fightingCapacity.
     */
    private int balance;
    private String roleVip;
    private String reincarnation;
    private String fightingCapacity;
    private String partyName;

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    /**
     * Unset strings print quoted as 'null' and unset numbers as 0, so a log line shows which
     * fields the game never filled.
     */
    @Override
    public String toString() {
        return "GameRoleInfo{" +
                "uploadType=" + uploadType +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCTime=" + roleCTime +
                ", balance=" + balance +
                ", roleVip='" + roleVip + '\'' +
                ", reincarnation='" + reincarnation + '\'' +
                ", fightingCapacity='" + fightingCapacity + '\'' +
                ", partyName='" + partyName + '\'' +
                '}';
    }
}
