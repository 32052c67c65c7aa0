/*
 * Registration reply holding just the account name, filled from JSON and null if absent.
 */
package com.ht.sdk.net.model;

/**
 * 注册返回的信息
 */
public class RegisterInfo {
    /**
     * 账号
     */
    private String uname;

    public String getUname() {
        return uname;
    }

    @Override
    public String toString() {
        return "RegisterInfo{" +
                "uname='" + uname + '\'' +
                '}';
    }
}
