package com.ht.sdk.entity;

/**
 * HtSdk.getUserInfo 返回的用户信息
 */
public class HtUserInfo {
    /**
     * 用户id
     */
    private String userID;
    /**
     * 登录token
     */
    private String userToken;
    /**
     * 账号
     */
    private String userName;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 是否绑定手机
     */
    private boolean bindPhone;
    /**
     * 是否已实名认证
     */
    private boolean fcm;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(boolean bindPhone) {
        this.bindPhone = bindPhone;
    }

    public boolean isFcm() {
        return fcm;
    }

    public void setFcm(boolean fcm) {
        this.fcm = fcm;
    }

    @Override
    public String toString() {
        return "HtUserInfo{" +
                "userID='" + userID + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                ", phone='" + phone + '\'' +
                ", bindPhone=" + bindPhone +
                ", fcm=" + fcm +
                '}';
    }
}
