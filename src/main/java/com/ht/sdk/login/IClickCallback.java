/*
 * Abstract callback the login views use to ask the host to switch screens, open an agreement or
 * close the login UI.
 */
package com.ht.sdk.login;

public abstract class IClickCallback{

    public abstract void onClickRegister(); //点击注册

    public abstract void onForgetPassword(); //点击忘记密码

    public abstract void onClickAcountLogin(); //点击普通账号登录

    public abstract void onClickPhoneLogin();   //点击手机号登录

    public abstract void onTravleAccountLogin(); //点击游客登录

    public abstract void onClickAgreement(int typeId); //查看用户隐私协议

    public abstract void dismiss(); //可以关闭登录界面
}
