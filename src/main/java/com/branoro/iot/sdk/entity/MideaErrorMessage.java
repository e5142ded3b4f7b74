package com.branoro.iot.sdk.entity;

/**
 * An SDK error: a code (an HTTP status, a cloud answer code or one of ErrorCode's), an optional
 * second code, the message and any extra data.
 */
public class MideaErrorMessage extends Exception {

    private final int errorCode;
    private final int subErrorCode;
    private final String errorMessage;
    private final Object extras;

    public MideaErrorMessage(int errorCode, String errorMessage) {
        this(errorCode, 0, errorMessage, null);
    }

    public MideaErrorMessage(int errorCode, int subErrorCode, String errorMessage, Object extras) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.subErrorCode = subErrorCode;
        this.errorMessage = errorMessage;
        this.extras = extras;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSubErrorCode() {
        return subErrorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public Object getExtras() {
        return extras;
    }

    @Override
    public String toString() {
        return "MideaErrorMessage{errorCode=" + errorCode + ", subErrorCode=" + subErrorCode
                + ", errorMessage='" + errorMessage + "'}";
    }
}
