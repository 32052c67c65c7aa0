package com.ht.sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ht.sdk";
  public static final String BUILD_TYPE = "release";
  public static final int sdkVersion = 1010;
  public static final String server = "https://api.sdkvendor.example";
  public static final String heardServer = "https://oapi.sdkvendor.example";
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
  public static final float width = 0.72f;
  public static final float height = 0.72f;
}
