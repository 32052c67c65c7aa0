package com.ht.sdk.interfaces;

import com.ht.sdk.net.model.LoginInfo;

/**
 * Callbacks get one of these codes: positive values are successes, negative values failures.
 */
public interface ControlListener {

    //成功
    int SUCCESS_CODE = 1;
    //失败
    int FAIL_CODE = -1;

    //获取订单成功
    int GET_ORDER_SUCCESS_CODE = 2;
    //获取订单失败
    int GET_ORDER_FAIL_CODE = -2;


    //登录回调 loginInfo为登录信息实体类
    void login(int Code, LoginInfo loginInfo);

    //登出回调
    void logout(int Code);

    //支付回调
    void pay(int Code);
}
