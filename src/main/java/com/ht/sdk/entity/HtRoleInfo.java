/*
 * Mutable holder for the role data a game reports: user and ad ids, report type, server and role
 * details, currency balance and role creation time. Setters copy values in without checks, so
 * reportType takes any int, not only the two documented values. Numeric-looking data such as the
 * balance and the creation time stay Strings, exactly as given.
 * SystemService.submitRoleInfoToServer turns the whole object into JSON with Gson, so renaming a
 * field here changes the key sent in that report.
 */
package com.ht.sdk.entity;

/**
 * 游戏传入的角色信息
 */
public class HtRoleInfo {
    /**
     * 广告id
     */
    private String adId;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 上报类型 2创建角色 4角色升级
     */
    private int reportType;
    /**
     * 区服id
     */
    private String serverID;
    /**
     * 区服名称
     */
    private String serverName;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 角色等级
     */
    private int roleLevel;
    /**
     * 角色id
     */
    private String roleID;
    /**
     * 游戏币余额
     */
    private String totalCurrency;
    /**
     * 角色创建时间，秒
     */
    private String roleCreateTime;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getTotalCurrency() {
        return totalCurrency;
    }

    public void setTotalCurrency(String totalCurrency) {
        this.totalCurrency = totalCurrency;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    @Override
    public String toString() {
        // Prints all ten fields in declaration order. Null Strings show as 'null', and reportType
        // and roleLevel show 0 until set.
        return "HtRoleInfo{" +
                "adId='" + adId + '\'' +
                ", userId='" + userId + '\'' +
                ", reportType=" + reportType +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleID='" + roleID + '\'' +
                ", totalCurrency='" + totalCurrency + '\'' +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                '}';
    }
}
