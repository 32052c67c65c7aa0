/*
 * Callback that receives an integer result code from a domain check.
 */
package com.ht.sdk.interfaces;

public interface CheckDomainCallBack {
    void onCheckResult(int code);
}
