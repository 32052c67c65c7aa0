package com.ht.sdk.util.common;

public class StringUtil {

    /**
     * true for a non-empty, all-digit string; false for null.
     */
    public static boolean isInteger(String str) {
        return str != null && str.matches("\\d+");
    }

    /**
     * Not null and not whitespace only.
     */
    public static boolean isNotBlank(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * Not null and not empty.
     */
    public static boolean isNotNull(String str) {
        return str != null && str.length() > 0;
    }
}
