package com.service.weex.impl.bridge;

/**
 * Reports either onSuccessful with the result or onError with a code and message.
 */
interface MessageCallback<T> {
    /**
     * success
     */
    void onSuccessful(T result);

    /**
     * fail
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onError(int errorCode, String errorMessage);


}
