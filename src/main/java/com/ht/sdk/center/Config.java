/*
 * Mutable public static settings for the SDK: two float size factors, the SERVER and HEARD_SERVER
 * base addresses, a version number and BUGLY_ID.
 */
package com.ht.sdk.center;

public class Config {

    public static float WIDTH =  0.72f;

    public static float HEIGHT =  0.72f;

    public static String SERVER = "https://api.sdk.example";
    public static String HEARD_SERVER = "https://oapi.sdk.example";

    public static int SDK_VERSION = 1010;

    public static String BUGLY_ID = "YOUR_BUGLY_APP_ID";
}
