/*
 * Generic callback that reports either a typed result or an integer error code with a description.
 */
package com.taldaren.base.callback;

public interface ICommonCallback<T> {
    void onSuccess(T data);
    void onFail(int errorCode,String desc);
}
