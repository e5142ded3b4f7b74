package com.drarezo.http.rx;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Passes a Result on, or fails the stream with AccessTokenExpiredException when its code says the
 * token has expired, so that ExpiredRetry can log in again and repeat the request.
 */
public class CheckReLoginFunction<T extends Result> implements Function<T, ObservableSource<T>> {

    @Override
    public ObservableSource<T> apply(T result) {
        AccessTokenExpiredException expired = ErrorHandler.parseResult(result);
        if (expired != null) {
            return Observable.error(expired);
        }
        return Observable.just(result);
    }
}
