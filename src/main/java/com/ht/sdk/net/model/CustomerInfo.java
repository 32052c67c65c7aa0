/*
 * Because its list is itself named data, the customer reply nests as {code, msg, data: {data:
 * [...]}}.
 */
package com.ht.sdk.net.model;

import java.util.List;

/**
 * 客服联系方式列表
 */
public class CustomerInfo {
    /**
     * 客服列表
     */
    private List<Customer> data;

    public List<Customer> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "CustomerInfo{" +
                "data=" + data +
                '}';
    }
}
