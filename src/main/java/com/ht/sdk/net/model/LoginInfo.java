/*
 * Login reply parsed from JSON. Uid, phone, the bind and real-name flags and age have setters, so
 * they can change after parsing. Name, password, token, the two anti-addiction settings and the
 * new-registration flag can be set only by reflective parsing such as Gson's. SystemService reads
 * the uid through SdkCenter and sends "0" when no login is held.
 */
package com.ht.sdk.net.model;

/**
 * 登录返回的用户信息
 * The password is left out of toString, which is logged.
 */
public class LoginInfo {
    /**
     * 用户id
     */
    private String uid;
    /**
     * 账号
     */
    private String uname;
    /**
     * 密码
     */
    private String pwd;
    /**
     * 登录token
     */
    private String token;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 是否绑定手机 1已绑定
     */
    private String bindPhone;
    /**
     * 是否实名认证 1已认证 0未认证
     */
    private String fcm;
    /**
     * 年龄
     */
    private int age;
    /**
     * 登录防沉迷类型，大于0时生效
     */
    private int loginFcm;
    /**
     * 支付防沉迷，不为0时未实名不能支付
     */
    private int payFcm;
    /**
     * 是否新注册
     */
    private boolean newRegist;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * This is text, not a boolean, so compare it with "1". A missing key leaves it null.
     */
    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /**
     * An absent key leaves 0, which by the field's rule means no login restriction applies.
     */
    public int getLoginFcm() {
        return loginFcm;
    }

    /**
     * Likewise 0 when absent, which lets unverified users pay.
     */
    public int getPayFcm() {
        return payFcm;
    }

    /**
     * False when the reply omits it.
     */
    public boolean isNewRegist() {
        return newRegist;
    }

    @Override
    public String toString() {
        return "LoginInfo{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", token='" + token + '\'' +
                ", phone='" + phone + '\'' +
                ", bindPhone='" + bindPhone + '\'' +
                ", fcm='" + fcm + '\'' +
                ", age=" + age +
                ", loginFcm=" + loginFcm +
                ", payFcm=" + payFcm +
                ", newRegist=" + newRegist +
                '}';
    }
}
