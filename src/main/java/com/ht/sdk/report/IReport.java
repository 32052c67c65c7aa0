/*
 * Defines the contract each ad-reporting back end implements, so AdSDK can forward events without
 * knowing the platform. Implementations get onApplicationCreate first and init after permissions
 * are granted. AdSDK calls each method only through its null-checked reporter.
 */
package com.ht.sdk.report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ht.sdk.entity.HtPayInfo;

public interface IReport {

    //进入Application实例化onCreate
    void onApplicationCreate(Application application);

    //权限之后init
    void init(Context context);

    // 注册
    void regist(String method, String uname);

    //游戏注销
    void logout();

    //登陆
    void login(String method);

    //角色信息相关
    void role(String roleId,int type,int lv);

    //下订单
    void order(String orderId, int price);

    //支付
    void pay(final HtPayInfo info);

    //退出游戏上报
    void exit();

    //Activity调用onResume
    void onResume(Activity activity);

    //Activity调用onPause
    void onPause(Activity activity);

    //6.0权限回调
    void onRequestPermissionsResult(Activity activity, int[] grantResults);

    /**
     * Returns a channel identifier, with "" meaning none; callers may parse it as an integer.
     */
    String getAdCustomeChannel(Activity activity);

}
