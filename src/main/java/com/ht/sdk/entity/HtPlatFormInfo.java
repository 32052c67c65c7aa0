/*
 * Mutable holder for the app id and key, channel and site numbers, the Android context and the
 * logged-in user info. Each field is read and written through a plain getter and setter with no
 * checks.
 */
package com.ht.sdk.entity;

import android.content.Context;

import com.ht.sdk.net.model.LoginInfo;

public class HtPlatFormInfo {

    private int appId;// app ID
    private String appKey;// app key
    private int    agentId;// 渠道号
    private int    site_Id;// 站点号
    private Context context;
    private LoginInfo mUserInfo;

    public LoginInfo getmUserInfo() {
        return mUserInfo;
    }

    public void setmUserInfo(LoginInfo mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public int getSite_Id() {
        return site_Id;
    }

    public void setSite_Id(int site_Id) {
        this.site_Id = site_Id;
    }

    @Override
    public String toString() {
        // Every field goes into the string, appKey included. context and mUserInfo print through
        // their own toString, or as null when unset.
        return "PlatFormInfo{" + "appId=" + appId + ", appKey='" + appKey + '\'' + ", agentId=" + agentId + ", site_Id=" + site_Id + ", context=" + context + ", mUserInfo=" + mUserInfo + '}';
    }
}
