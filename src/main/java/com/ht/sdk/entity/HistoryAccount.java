/*
 * Plain mutable holder for one account kept on the device: name, password, user id and login
 * token. Each is a nullable String with a matching getter and setter and no checks.
 */
package com.ht.sdk.entity;

/**
 * 本地保存的历史账号
 * The password is left out of toString, which is logged.
 */
public class HistoryAccount {
    /**
     * 账号
     */
    private String uname;
    /**
     * 密码
     */
    private String pwd;
    /**
     * 用户id
     */
    private String uid;
    /**
     * 登录token
     */
    private String token;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Prints name, uid and token, with a null field shown as 'null', e.g.
        // HistoryAccount{uname='a', uid='null', token='null'}.
        return "HistoryAccount{" +
                "uname='" + uname + '\'' +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
