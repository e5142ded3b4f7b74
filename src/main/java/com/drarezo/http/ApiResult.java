/*
 * Immutable, and built only through ofSuccess or ofFailure, so the Failure is non-null exactly
 * when success is false. Content can still be null on success if null was passed in.
 */
package com.drarezo.http;

/**
 * The outcome of a synchronous request: the content on success, or what failed (HTTP code, or -1
 * when no answer came, and a message to show).
 */
public class ApiResult {

    private final boolean success;
    private final Object contentOfSuccess;
    private final Failure contentOfFailure;

    private ApiResult(boolean success, Object contentOfSuccess, Failure contentOfFailure) {
        this.success = success;
        this.contentOfSuccess = contentOfSuccess;
        this.contentOfFailure = contentOfFailure;
    }

    /**
     * Passing null gives a success whose content is null.
     */
    public static ApiResult ofSuccess(Object content) {
        return new ApiResult(true, content, null);
    }

    public static ApiResult ofFailure(int code, String displayMessage) {
        return new ApiResult(false, null, new Failure(code, displayMessage));
    }

    public boolean success() {
        return success;
    }

    /**
     * Null on failure.
     */
    public Object getContentOfSuccess() {
        return contentOfSuccess;
    }

    /**
     * Null on success.
     */
    public Failure getContentOfFailure() {
        return contentOfFailure;
    }

    @Override
    public String toString() {
        // Failure is read only on the failure branch, where ofFailure guarantees it exists. For
        // example, ofFailure(-1, "No network") prints "failure -1: No network".
        return success ? "success: " + contentOfSuccess
                : "failure " + contentOfFailure.getCode() + ": " + contentOfFailure.getDisplayMessage();
    }

    public static class Failure {

        private final int code;
        private final String displayMessage;

        /**
         * Package-private, so code outside this package creates failures only through ofFailure.
         */
        Failure(int code, String displayMessage) {
            this.code = code;
            this.displayMessage = displayMessage;
        }

        public int getCode() {
            return code;
        }

        public String getDisplayMessage() {
            return displayMessage;
        }
    }
}
