package com.ht.sdk.interfaces;

import com.ht.sdk.entity.HtUser;

/**
 * 游戏需要交互的api回调接口
 */

public interface HtSdkCallBack {
    //初始化结果回调
    void onInitResult(int result);

    //登录回调
    void onLoginResult(int result,HtUser htUser);

    //支付结果回调
    void onPayResult(int result, String msg);

    //登出结果回调
    void onLogoutResult(int result);


}
