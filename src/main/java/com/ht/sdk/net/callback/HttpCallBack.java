package com.ht.sdk.net.callback;

/**
 * 回调接口
 */
public interface HttpCallBack<T> {
    /**
     * 成功
     *
     * @param result 结果
     */
    void success(T result);

    /**
     * 失败
     *
     * @param message 提示信息
     */
    void fail(String message);
}
