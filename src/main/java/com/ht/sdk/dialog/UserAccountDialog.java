/*
 * Holds only the two-method callback through which logout reports its result.
 */
package com.ht.sdk.dialog;

/**
 * 用户中心是 CenterControllDialog，这里只提供注销回调（LoginControl.logout 的参数类型）。
 */
public class UserAccountDialog {

    public interface LogoutCallback {
        void fail(String msg);

        void success(String msg);
    }
}
