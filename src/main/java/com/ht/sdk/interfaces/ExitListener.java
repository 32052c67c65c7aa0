package com.ht.sdk.interfaces;

/**
 * 退出回调接口
 */

public interface ExitListener {
    //成功回调
    void onSuccess();
    //取消回调
    void onCancel();
}
