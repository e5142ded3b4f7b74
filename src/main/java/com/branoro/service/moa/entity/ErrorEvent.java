package com.branoro.service.moa.entity;

/**
 * An error report (topic error_msg_report, or the error fields of an app action).
 */
public class ErrorEvent {

    private final String errorType;
    private final String errorMsg;
    private final String errorStackTrace;

    public ErrorEvent(String errorType, String errorMsg, String errorStackTrace) {
        this.errorType = errorType;
        this.errorMsg = errorMsg;
        this.errorStackTrace = errorStackTrace;
    }

    public String getErrorType() {
        return errorType;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getErrorStackTrace() {
        return errorStackTrace;
    }
}
