package com.ht.sdk.okhttp;

/**
 * OKHttpUtils 的回调，都在主线程执行。T 由子类的泛型参数给出（可以是原始类型 BaseModel），
 * OKHttpUtils 按它解析返回的 JSON。
 */
public abstract class ResultCallback<T> {

    /**
     * 服务器返回 code == 200
     */
    public abstract void httpSuccess(T t);

    /**
     * 服务器返回其他 code，或网络、解析出错（code 为 -1）
     */
    public abstract void httpFail(int code, String failMsg);
}
