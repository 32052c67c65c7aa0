/*
 * Callback with two no-argument hooks: account switching and a login timeout.
 */
package com.ht.sdk.interfaces;

public interface SwiAccountCallBack {
    void swiAccount();//切换账号回调

    void timeOutLogin();//超时未领取登录回调
}
