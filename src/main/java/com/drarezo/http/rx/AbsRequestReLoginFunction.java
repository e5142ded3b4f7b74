package com.drarezo.http.rx;

import com.drarezo.http.error.AccessTokenExpiredException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * The retryWhen handler of ExpiredRetry: on AccessTokenExpiredException it runs requestReLogin()
 * and, when that succeeds, the failed request is subscribed again, at most maxRetryCount times.
 * Any other error, or one more expiry, ends the stream with that error.
 */
public abstract class AbsRequestReLoginFunction<T> implements Function<Observable<Throwable>, ObservableSource<?>> {

    private int maxRetryCount;
    private int retryCount;

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    /** Logs in again (for example refreshes the token); its first item lets the request repeat. */
    protected abstract Observable<T> requestReLogin();

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (throwable instanceof AccessTokenExpiredException && retryCount < maxRetryCount) {
                    retryCount++;
                    return requestReLogin().take(1);
                }
                return Observable.error(throwable);
            }
        });
    }
}
