package com.branoro.iot_common.okhttpfinal;

/**
 * The answer of an HttpRequest as text, on the main thread.
 */
public abstract class StringHttpRequestCallback {

    /** A 2xx answer. */
    protected void onSuccess(String result) {
    }

    /**
     * Any other answer (errorCode = the HTTP status) or no answer at all (errorCode =
     * HttpRequest.ERROR_NETWORK), with a message.
     */
    public void onFailure(int errorCode, String msg) {
    }
}
