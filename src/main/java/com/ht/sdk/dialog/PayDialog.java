package com.ht.sdk.dialog;

/**
 * 旧名称的支付弹窗，与 PayControllDialog 相同。
 */
public class PayDialog extends PayControllDialog {
}
