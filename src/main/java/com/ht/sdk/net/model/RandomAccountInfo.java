/*
 * Account name and password made by the server, read-only after parsing. toString prints only the
 * name, so logging this object leaves the password out.
 */
package com.ht.sdk.net.model;

/**
 * 服务器生成的随机账号
 */
public class RandomAccountInfo {
    /**
     * 账号
     */
    private String uname;
    /**
     * 密码
     */
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    @Override
    public String toString() {
        return "RandomAccountInfo{" +
                "uname='" + uname + '\'' +
                '}';
    }
}
