/*
 * Plain local stand-in for the ad/attribution SDK, which no package registry serves.
 * Written for this project from its callers only; it is not the vendor's code.
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps what it is given (config, header, user id) and records every event as a readable line
 * in memory and in the log. Nothing is sent anywhere.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    private static InitConfig sConfig;
    private static HashMap<String, Object> sHeader = new HashMap<>();
    private static String sUserUniqueID;
    private static final List<String> sEvents = new ArrayList<>();

    public static void init(Context context, InitConfig config) {
        sConfig = config;
        Log.i(TAG, "init " + config);
    }

    public static void setHeaderInfo(HashMap<String, Object> header) {
        sHeader = header;
        Log.i(TAG, "header " + header);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event + " " + params);
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueID = id;
        Log.i(TAG, "user " + id);
    }

    /**
     * No OAID source exists here, so the observer gets an empty id at once.
     */
    public static void setOaidObserver(IOaidObserver observer) {
        observer.onOaidLoaded(new IOaidObserver.Oaid(""));
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context);
    }

    /**
     * The events recorded so far, oldest first.
     */
    public static List<String> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    static void record(String event) {
        synchronized (sEvents) {
            sEvents.add(event);
        }
        Log.i(TAG, "event " + event + " user=" + sUserUniqueID);
    }
}
