/*
 * Mutable holder for the user handed back after login: id, token and account name as nullable
 * Strings. HtUserInfo extends it and reaches these private fields only through the getters.
 */
package com.ht.sdk.entity;

/**
 * 登录成功后返回给游戏的用户
 */
public class HtUser {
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

    @Override
    public String toString() {
        // The token is printed in full, along with the id and the name.
        return "HtUser{" +
                "userID='" + userID + '\'' +
                ", userToken='" + userToken + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
