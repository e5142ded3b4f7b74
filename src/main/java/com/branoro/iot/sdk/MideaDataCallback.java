package com.branoro.iot.sdk;

import com.branoro.iot.sdk.entity.MideaErrorMessage;

/**
 * The result of an SDK call: the data, or the error.
 */
public interface MideaDataCallback<T> {

    void onComplete(T data);

    void onError(MideaErrorMessage error);
}
