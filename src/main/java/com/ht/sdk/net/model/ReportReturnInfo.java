/*
 * Carries one flag telling whether a report is needed; it is false until set, and toString prints
 * it as ReportReturn.
 */
package com.ht.sdk.net.model;

public class ReportReturnInfo {

    /**
     *是否需要上报
     */
    private boolean needreport;

    public boolean isNeedreport() {
        return needreport;
    }

    public void setNeedreport(boolean needreport) {
        this.needreport = needreport;
    }

    @Override
    public String toString() {
        return "ReportReturn{" +
                "needreport=" + needreport +
                '}';
    }
}
