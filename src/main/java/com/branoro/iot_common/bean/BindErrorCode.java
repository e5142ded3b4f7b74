/*
 * Enumerates binding errors, each pairing a numeric code with a message string, and offers a
 * reverse lookup from code to constant.
 */
package com.branoro.iot_common.bean;

import java.io.Serializable;

/**
 * 配网过程中的错误码
 */

public enum BindErrorCode implements Serializable{
    /**
     * OK is code 0; the error constants run from 100 to 104.
     */
    OK(0,"0"),
    FIND_AP_FAILED(100,"\u5bfb\u627e\u70ed\u70b9\u5931\u8d25"),
    MSC_CONFIGURE_FAILED(101,"\u914d\u7f6e\u5feb\u8fde\u8bbe\u5907\u5931\u8d25"),
    JD_CODE_WITH_AP_DEVICE(102,"\u4e8c\u7ef4\u7801\u4e0e\u5bb6\u7535\u4e0d\u5339\u914d"),
    GET_QRCODE_FAIL(103,"\u83b7\u53d6\u4e8c\u7ef4\u7801\u4fe1\u606f\u5931\u8d25"),
    ACTIVIDEVICEFAIL(104,"\u6fc0\u6d3b\u8bbe\u5907\u5931\u8d25");

    private int mErrorCode;
    private String mContent;

    BindErrorCode(int errorCode, String content) {
        this.mErrorCode = errorCode;
        this.mContent = content;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Scans values() in order and returns the first constant with a matching code. For example,
     * 103 yields GET_QRCODE_FAIL and 5 yields null, so callers must check the result for null.
     */
    public static BindErrorCode getBindErrorCodeEntity(int errorCode) {
        for (BindErrorCode entity : values()) {
            if (entity.getErrorCode() == errorCode) return entity;
        }
        return null;
    }

    @Override
    public String toString() {
        return "errorCode=" + mErrorCode + ", content='" + mContent + "'}";
    }
}
