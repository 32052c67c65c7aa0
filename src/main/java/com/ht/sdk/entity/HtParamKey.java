/*
 * String keys for app and ad settings, each prefixed HT_, plus the file name of the ini config.
 */
package com.ht.sdk.entity;

public class HtParamKey {

    public static final String APP_KEY = "HT_APP_KEY";
    public static final String APP_ID  = "HT_APP_ID";

    public static final String AD_ID   = "HT_AD_ID";
    public static final String AD_KEY  = "HT_AD_KEY";
    public static final String AD_TYPE = "HT_AD_TYPE";

    public static final String CONFIG_INI = "htConfig.ini";
}
