/*
 * Mutable holder for the payment request a game hands over: amount, order number, pass-through
 * text, product, role and server details. Each field is set on its own through its setter, with no
 * validation and no defaults beyond Java's, so an unset int reads 0 and an unset String reads
 * null. Callers must fill in whatever the receiving code needs before passing it on.
 */
package com.ht.sdk.entity;

/**
 * 游戏传入的支付信息
 */
public class HtPayInfo {
    /**
     * 金额
     */
    private int money;
    /**
     * 订单号
     */
    private String orderID;
    /**
     * 透传参数
     */
    private String ext;
    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 角色id
     */
    private String roleId;
    /**
     * 角色等级
     */
    private int roleLevel;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 区服id
     */
    private String serverId;
    /**
     * 区服名称
     */
    private String serverName;

    /**
     * The amount is a plain int with no range check, so zero or a negative value is returned
     * exactly as it was stored.
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public String toString() {
        // Lists all ten fields in declaration order. Strings are quoted and null ones appear as
        // 'null', while the two ints print bare, e.g. money=0 and roleLevel=0 for a fresh
        // instance.
        return "HtPayInfo{" +
                "money=" + money +
                ", orderID='" + orderID + '\'' +
                ", ext='" + ext + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleName='" + roleName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                '}';
    }
}
