/*
 * Login outcome callback: a string map on success, or a code and message on failure.
 */
package com.renvavex.mall.wxapi;

import java.util.Map;

public interface AuthListener {
    void onLoginSuccess(Map<String, String> data);

    void onLoginFailed(int code, String message);
}
