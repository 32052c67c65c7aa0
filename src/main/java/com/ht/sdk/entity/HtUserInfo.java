/*
 * Extends HtUser with a phone number, a bound-phone flag and a real-name flag. The two booleans
 * read false until they are set.
 */
package com.ht.sdk.entity;

/**
 * HtSdk.getUserInfo 返回的用户信息
 */
public class HtUserInfo extends HtUser {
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
        // The parent's fields are private, so they are read through the inherited getters. The
        // result lists all six values, token included, under the HtUserInfo name.
        return "HtUserInfo{" +
                "userID='" + getUserID() + '\'' +
                ", userToken='" + getUserToken() + '\'' +
                ", userName='" + getUserName() + '\'' +
                ", phone='" + phone + '\'' +
                ", bindPhone=" + bindPhone +
                ", fcm=" + fcm +
                '}';
    }
}
