package com.ht.sdk.util;

import android.util.Log;

/**
 * Logging with a fixed default tag. A null message is logged as "null".
 */
public class Logs {
    public static final String TAG = "htsdk";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
