package com.branoro.iot_common.okhttpfinal;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Headers and form fields of one HttpRequest. GET sends the fields as query parameters; POST as
 * a form, or as a JSON object after applicationJson().
 */
public class RequestParams {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> formData = new LinkedHashMap<>();
    private boolean json;

    public RequestParams() {
    }

    public void addHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    public void addFormDataPart(String name, String value) {
        if (name != null) {
            formData.put(name, value == null ? "" : value);
        }
    }

    /** Sends the fields as one JSON object instead of a form. */
    public void applicationJson() {
        json = true;
    }

    Map<String, String> getHeaders() {
        return headers;
    }

    Map<String, String> getFormData() {
        return formData;
    }

    RequestBody toBody() {
        if (json) {
            return RequestBody.create(JSON, new JSONObject(formData).toString());
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : formData.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }
}
