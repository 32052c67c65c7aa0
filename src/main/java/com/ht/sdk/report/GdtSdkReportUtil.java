/*
 * Declares an empty public class that has no fields, methods or behaviour.
 */
package com.ht.sdk.report;

public class GdtSdkReportUtil {
}
