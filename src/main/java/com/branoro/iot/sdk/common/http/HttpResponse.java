package com.branoro.iot.sdk.common.http;

/**
 * What a cloud request got back: the HTTP status, the parsed body (a MideaResponseBody, or null
 * when nothing could be parsed) and a message (the HTTP reason, or the failure).
 */
public class HttpResponse {

    private final int code;
    private final Object body;
    private final String message;

    public HttpResponse(int code, Object body, String message) {
        this.code = code;
        this.body = body;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public Object getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }
}
