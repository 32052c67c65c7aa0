/*
 * One contact entry inside CustomerInfo. With no setters, type and value are set only by
 * reflective parsing such as Gson's.
 */
package com.ht.sdk.net.model;

/**
 * 客服联系方式
 */
public class Customer {
    /**
     * 类型 qq / tel / qqgroup
     */
    private String type;
    /**
     * 号码或链接
     */
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Customer{" +
                "type='" + type + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
