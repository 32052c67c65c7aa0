/*
 * Read-only order reply: the order id plus the pass-through text. Both are filled by field name
 * from the JSON data and stay null when the server omits them.
 */
package com.ht.sdk.net.model;

/**
 * 下单返回的订单信息
 */
public class OrderInfo {
    /**
     * 订单号
     */
    private String orderid;
    /**
     * 透传参数
     */
    private String ext;

    public String getOrderid() {
        return orderid;
    }

    public String getExt() {
        return ext;
    }

    @Override
    public String toString() {
        return "OrderInfo{" +
                "orderid='" + orderid + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }
}
