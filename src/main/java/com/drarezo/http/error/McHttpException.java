package com.drarezo.http.error;

/**
 * A request answered with a business error code (Result.getCode()) other than success.
 */
public class McHttpException extends RuntimeException {

    private final int errorCode;

    public McHttpException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
