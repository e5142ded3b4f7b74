package com.branoro.iot_common.okhttpfinal;

import android.content.Context;

/**
 * One request of a feature: a subclass gives the url and the parameters and handles the answer;
 * execute() sends it with HttpRequest.
 */
public abstract class BaseNetHelper {

    public enum RequestEnum {
        GET,
        POST
    }

    protected final Context mContext;
    private final RequestEnum requestEnum;

    public BaseNetHelper(Context context, RequestEnum requestEnum) {
        this.mContext = context;
        this.requestEnum = requestEnum;
    }

    public abstract String initUrl();

    public abstract RequestParams initParameters();

    public abstract void onSuccessResponse(String response);

    public abstract void onFailResponse(int errorCode, String msg);

    /** Parameters with nothing in them yet. */
    protected RequestParams getDefaultRequestParams() {
        return new RequestParams();
    }

    public void execute() {
        StringHttpRequestCallback callback = new StringHttpRequestCallback() {
            @Override
            protected void onSuccess(String result) {
                onSuccessResponse(result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                onFailResponse(errorCode, msg);
            }
        };
        if (requestEnum == RequestEnum.GET) {
            HttpRequest.get(initUrl(), initParameters(), callback);
        } else {
            HttpRequest.post(initUrl(), initParameters(), callback);
        }
    }
}
