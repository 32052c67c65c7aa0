/*
 * Read-only result of the agreement request. SystemService.getAgreementFormServer parses the
 * reply's data object into it, filling both texts by field name.
 */
package com.ht.sdk.net.model;

/**
 * 用户协议和隐私政策
 */
public class AgreeMentContent {
    /**
     * 用户协议
     */
    private String content;
    /**
     * 隐私政策
     */
    private String privacy;

    public String getContent() {
        return content;
    }

    public String getPrivacy() {
        return privacy;
    }

    @Override
    public String toString() {
        return "AgreeMentContent{" +
                "content='" + content + '\'' +
                ", privacy='" + privacy + '\'' +
                '}';
    }
}
