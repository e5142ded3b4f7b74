/*
 * Generic callback that reports either parsed data or an error code with a message.
 */
package com.branoro.business.mall.httpRequest;

public interface OnNetworkCallBack<T> {
    void onDataSuccess(T data);

    void onDataFail(int code, String strMsg);
}
