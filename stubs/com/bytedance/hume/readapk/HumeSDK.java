/*
 * Plain local stand-in for the ad/attribution SDK, which no package registry serves.
 * Written for this project from its callers only; it is not the vendor's code.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    public static String getVersion() {
        return "1.0.0-local";
    }

    /**
     * No channel is written into this APK, so it is always "".
     */
    public static String getChannel(Context context) {
        return "";
    }
}
