/*
 * Mutable bean describing an available app update: version string, download URL, update type, app
 * name and size text. updateType is meant to hold one of the three static constants. Nothing
 * validates this, so any int set through the setter is returned as is.
 */
package com.ht.sdk.net.model;

/**
 * Description: 应用更新信息
 */
public class UpdateInfo {
    /**
     * 无版本更新
     */
    public static final int UPDATE_NO = 0;
    /**
     * 可选更新
     */
    public static final int UPDATE_UNFORCE = 1;
    /**
     * 强制更新
     */
    public static final int UPDATE_FORCE = 2;

    /**
     * 新版本号
     */
    private String newVersion;

    /**
     * 更新包下载地址
     */
    private String newVersionUrl;

    /**
     * 更新类型
     */
    private int updateType;

    /**
     * app名称
     */
    private String appName;
    /**
     * 应用大小
     */
    private String softSize;


    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public void setNewVersionUrl(String newVersionUrl) {
        this.newVersionUrl = newVersionUrl;
    }

    /**
     * A new instance reads 0, which equals UPDATE_NO, so an unset type reads as "no update"; 1 and
     * 2 match UPDATE_UNFORCE and UPDATE_FORCE.
     */
    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * Size is kept as text and never parsed here, so any unit suffix stays part of the string.
     */
    public String getSoftSize() {
        return softSize;
    }

    public void setSoftSize(String softSize) {
        this.softSize = softSize;
    }

    @Override
    public String toString() {
        return "UpdateInfo{" +
                "newVersion='" + newVersion + '\'' +
                ", newVersionUrl='" + newVersionUrl + '\'' +
                ", updateType=" + updateType +
                ", appName='" + appName + '\'' +
                ", softSize='" + softSize + '\'' +
                '}';
    }

    /**
     * These static getters return the same values as the public constants, so either form gives 0,
     * 1 or 2.
     */
    public static int getUpdateNo() {
        return UPDATE_NO;
    }

    public static int getUpdateUnforce() {
        return UPDATE_UNFORCE;
    }

    public static int getUpdateForce() {
        return UPDATE_FORCE;
    }
}
