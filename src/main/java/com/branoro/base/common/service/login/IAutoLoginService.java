package com.branoro.base.common.service.login;

import android.content.Context;

import okhttp3.Request;

/**
 * Logs in again on its own when a request is refused for an expired login (code 40002), and then
 * sends the refused request again.
 */
public interface IAutoLoginService {

    void addFailRequest(Context context, Request request, String tag);
}
