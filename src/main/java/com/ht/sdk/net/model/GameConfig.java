/*
 * Mutable bean holding the settings for one game: anti-addiction tip texts, public-account name
 * and picture, coupon switch and tips, payment URLs and display flags, heartbeat value, screen
 * orientation, first page, logout texts and permission-prompt settings. It keeps one list of
 * Customer entries. Except for the list, all fields start at Java defaults or 0 and are set only
 * through setters.
 */
package com.ht.sdk.net.model;

import java.util.ArrayList;
import java.util.List;

public class GameConfig {

    /**
     * 防沉迷开启前提示文案
     */
    private String fcmBeforeTips;
    /**
     * 防沉迷结束前提示文案
     */
    private String fcmEndTips;
    /**
     * 防沉迷按钮文案 #类型
     */
    private String fcmBtnTips;

    /**
     * 微信公众号图片地址
     */
    private String wxgzhPic;

    /**
     * 优惠劵提示文案
     */
    private String couponTips;

    /**
     * 支付联系方式
     */
    private String payContacts;

    /**
     * 客户列表
     */
    private List<Customer> gameCustomerList = new ArrayList<>();

    /**
     * 横竖屏Type
     */
    private int screenOrientation;

    /**
     * 结束倒计时
     */
    private String fcmEndCopy;

    /**
     * 优惠券开关
     */
    private int isCoupon;

    /**
     * 充值回调url
     */
    private String payUrl;

    /**
     * 充值状态查询
     */
    private String payStatusUrl;

    /**
     * 支付宝支付
     */
    private String aliPayShow;

    /**
     * 微信支付
     */
    private String wxPayShow;

    /**
     * 心跳
     */
    private int heartTime;

    /**
     * 第一启动界
     */
    private int firstPage=0;

    /**
     * 微信公众号名称(长按复制)
     */
    private String wxgzhName;

    /**
     * 注销提示
     */
    private String logoutTips;

    /**
     * 注销账号图片
     */
    private String logoutPic;

    /**
     * 角色权限未申请提示界面，1-提示界面，0-直接弹框
     */
    private int showPermissionView = 0;

    /**
     * 角色权限弹框申请次数
     */
    private int showPermissionPer;

    /**
     * Only 0 and 1 are described for this flag, but any int is stored and returned unchanged, and
     * 0 is the value until a setter runs.
     */
    public int getShowPermissionView() {
        return showPermissionView;
    }

    public void setShowPermissionView(int showPermissionView) {
        this.showPermissionView = showPermissionView;
    }

    /**
     * A primitive int, so an unset count reads 0.
     */
    public int getShowPermissionPer() {
        return showPermissionPer;
    }

    public void setShowPermissionPer(int showPermissionPer) {
        this.showPermissionPer = showPermissionPer;
    }

    /**
     * Explicitly starts at 0, the same as the Java default, so an unconfigured instance reports
     * page 0.
     */
    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    /**
     * Stored as a bare int with no unit fixed here, so readers and writers have to agree on one.
     */
    public int getHeartTime() {
        return heartTime;
    }

    public void setHeartTime(int heartTime) {
        this.heartTime = heartTime;
    }

    public String getPayContacts() {
        return payContacts;
    }

    public void setPayContacts(String payContacts) {
        this.payContacts = payContacts;
    }

    /**
     * Returns the same list object the instance holds, so adding to or clearing it changes this
     * config.
     */
    public List<Customer> getGameCustomerList() {
        return gameCustomerList;
    }

    /**
     * Replaces the list reference as given; passing null makes the getter return null instead of
     * the initial empty list.
     */
    public void setGameCustomerList(List<Customer> gameCustomerList) {
        this.gameCustomerList = gameCustomerList;
    }

    public String getFcmBeforeTips() {
        return fcmBeforeTips;
    }

    public void setFcmBeforeTips(String fcmBeforeTips) {
        this.fcmBeforeTips = fcmBeforeTips;
    }

    public String getFcmEndTips() {
        return fcmEndTips;
    }

    public void setFcmEndTips(String fcmEndTips) {
        this.fcmEndTips = fcmEndTips;
    }

    public String getWxgzhPic() {
        return wxgzhPic;
    }

    public void setWxgzhPic(String wxgzhPic) {
        this.wxgzhPic = wxgzhPic;
    }

    public String getCouponTips() {
        return couponTips;
    }

    public void setCouponTips(String couponTips) {
        this.couponTips = couponTips;
    }

    /**
     * An int code with no mapping defined in this class; a new instance reads 0.
     */
    public int getScreenOrientation() {
        return screenOrientation;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

    /**
     * An int switch, not a boolean, so callers test specific values; a new instance reads 0.
     */
    public int getIsCoupon() {
        return isCoupon;
    }

    public void setIsCoupon(int isCoupon) {
        this.isCoupon = isCoupon;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getPayStatusUrl() {
        return payStatusUrl;
    }

    public void setPayStatusUrl(String payStatusUrl) {
        this.payStatusUrl = payStatusUrl;
    }

    /**
     * Both pay-display fields are Strings, and this class does not interpret them; a new instance
     * reads null.
     */
    public String getAliPayShow() {
        return aliPayShow;
    }

    public void setAliPayShow(String aliPayShow) {
        this.aliPayShow = aliPayShow;
    }

    public String getWxPayShow() {
        return wxPayShow;
    }

    public void setWxPayShow(String wxPayShow) {
        this.wxPayShow = wxPayShow;
    }

    public String getFcmBtnTips() {
        return fcmBtnTips;
    }

    public void setFcmBtnTips(String fcmBtnTips) {
        this.fcmBtnTips = fcmBtnTips;
    }

    /**
     * Prints all 21 fields, but not in declaration order: fcmEndTips comes after
     * screenOrientation. The customer list prints through List.toString.
     */
    @Override
    public String toString() {
        return "GameConfig{" +
                "fcmBeforeTips='" + fcmBeforeTips + '\'' +
                ", fcmBtnTips='" + fcmBtnTips + '\'' +
                ", wxgzhPic='" + wxgzhPic + '\'' +
                ", couponTips='" + couponTips + '\'' +
                ", payContacts='" + payContacts + '\'' +
                ", gameCustomerList=" + gameCustomerList +
                ", screenOrientation=" + screenOrientation +
                ", fcmEndTips='" + fcmEndTips + '\'' +
                ", fcmEndCopy='" + fcmEndCopy + '\'' +
                ", isCoupon=" + isCoupon +
                ", payUrl='" + payUrl + '\'' +
                ", payStatusUrl='" + payStatusUrl + '\'' +
                ", aliPayShow='" + aliPayShow + '\'' +
                ", wxPayShow='" + wxPayShow + '\'' +
                ", heartTime=" + heartTime +
                ", firstPage=" + firstPage +
                ", wxgzhName='" + wxgzhName + '\'' +
                ", logoutTips='" + logoutTips + '\'' +
                ", logoutPic='" + logoutPic + '\'' +
                ", showPermissionView=" + showPermissionView +
                ", showPermissionPer=" + showPermissionPer +
                '}';
    }

    /**
     * Accessors for fields declared earlier; their position after toString does not affect them.
     */
    public String getFcmEndCopy() {
        return fcmEndCopy;
    }

    public void setFcmEndCopy(String fcmEndCopy) {
        this.fcmEndCopy = fcmEndCopy;
    }

    public String getWxgzhName() {
        return wxgzhName;
    }

    public void setWxgzhName(String wxgzhName) {
        this.wxgzhName = wxgzhName;
    }

    public String getLogoutTips() {
        return logoutTips;
    }

    public void setLogoutTips(String logoutTips) {
        this.logoutTips = logoutTips;
    }

    public String getLogoutPic() {
        return logoutPic;
    }

    public void setLogoutPic(String logoutPic) {
        this.logoutPic = logoutPic;
    }
}
