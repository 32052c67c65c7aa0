/*
 * Single-method callback for when a page's cancel button dismisses it.
 */
package com.ht.sdk.interfaces;

public interface OnPageDismissListener {
    //回调取消按钮
    void onDismiss();
}
