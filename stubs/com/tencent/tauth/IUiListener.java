/*
 * Stand-in for the QQ open SDK's result callback, which no registry serves: the methods the app
 * implements.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
