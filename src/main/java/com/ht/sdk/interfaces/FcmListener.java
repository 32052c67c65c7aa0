/*
 * Callback that receives an integer result and a string for authentication.
 */
package com.ht.sdk.interfaces;

public interface FcmListener {
    void authentication(int result, String fcm);
}
