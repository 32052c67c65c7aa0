/*
 * Envelope that every reply is parsed into; OKHttpUtils fills it only for code 200. A raw
 * BaseModel leaves data in Gson's generic object form rather than as a typed value.
 */
package com.ht.sdk.net.model;

/**
 * 接口返回的外层结构，code 200 为成功
 */
public class BaseModel<T> {
    /**
     * 状态码
     */
    private int code;
    /**
     * 提示信息
     */
    private String msg;
    /**
     * 数据
     */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
