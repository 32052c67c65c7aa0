/*
 * Plain local stand-in for the ad/attribution SDK, which no package registry serves.
 * Written for this project from its callers only; it is not the vendor's code.
 */
package com.bytedance.applog;

/**
 * Game events, recorded through AppLog.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.record("register method=" + method + " success=" + success);
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.record("login method=" + method + " success=" + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num
                + " channel=" + channel + " currency=" + currency + " success=" + success + " amount=" + amount);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("create_gamerole roleId=" + roleId);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("update_level level=" + level);
    }
}
