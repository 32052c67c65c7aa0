/*
 * Read-only reply holder for a payment order. Gson maps keys by field name, so pay_url and orderid
 * must keep these exact spellings.
 */
package com.ht.sdk.net.model;

/**
 * 支付渠道下单返回的信息
 */
public class FinalPayInfo {
    /**
     * 支付页面地址
     */
    private String pay_url;
    /**
     * 订单号
     */
    private String orderid;

    public String getPay_url() {
        return pay_url;
    }

    public String getOrderid() {
        return orderid;
    }

    @Override
    public String toString() {
        return "FinalPayInfo{" +
                "pay_url='" + pay_url + '\'' +
                ", orderid='" + orderid + '\'' +
                '}';
    }
}
