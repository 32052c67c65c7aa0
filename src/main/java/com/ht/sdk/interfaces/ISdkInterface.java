/*
 * Defines the calls a game makes into the SDK: initialization, login, logout, payment, exit and
 * role submission. It also has hooks through which the host Activity forwards its lifecycle,
 * new-intent, permission and activity-result events. sdkInit is the only method that takes an
 * HtSdkCallBack, and that callback's methods match the init, login, pay and logout results.
 */
package com.ht.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;

import com.ht.sdk.entity.HtPayInfo;
import com.ht.sdk.entity.HtRoleInfo;

/**
 * 游戏需要调用的api接口
 */

public interface ISdkInterface {
    //初始化
    void sdkInit(Activity activity, HtSdkCallBack htSdkCallBack);

    //登录
    void sdkLogin(Activity activity);

    //登出
    void sdkLogout(Activity activity);

    //支付
    void sdkPay(Activity activity, HtPayInfo Info);

    //退出游戏
    void sdkExit(Activity activity, ExitListener exitListener);

    //Activity生命周期
    void sdkOnStart(Activity activity);

    void sdkOnRestart(Activity activity);

    void sdkOnResume(Activity activity);

    void sdkOnPause(Activity activity);

    void sdkOnStop(Activity activity);

    void sdkOnNewIntent(Activity activity, Intent intent);

    void sdkOnCreate(Activity activity);

    void sdkOnDestroy(Activity activity);

    /**
     * 提交数据给SDK for cp
     *
     * @param activity       activity
     * @param htRoleInfo 角色信息
     */
    void sdkSubmitRole(Activity activity, HtRoleInfo htRoleInfo);

    /**
     * Parameters are those of Activity.onRequestPermissionsResult, with the Activity added in
     * front.
     */
    void sdkOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void sdkOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
