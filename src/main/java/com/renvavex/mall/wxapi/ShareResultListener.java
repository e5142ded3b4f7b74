/*
 * Share outcome callback: each method receives a result code and a message.
 */
package com.renvavex.mall.wxapi;

public interface ShareResultListener {
    void onSuccessListener(int code, String message);
    void onFailListener(int code,String message);
}
