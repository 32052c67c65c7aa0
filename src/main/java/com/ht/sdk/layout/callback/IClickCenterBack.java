/*
 * Navigation callbacks the center views call to switch screens or go back.
 */
package com.ht.sdk.layout.callback;

public interface IClickCenterBack {
    public void toLogoutView();

    public void toChangePwdView();

    public void toBindPhoneView();

    public void toFcmView();

    public void toCustomerView();

    public void toGoCoupon();

    public void toGoBack();

}
