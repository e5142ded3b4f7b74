/*
 * An Rx transformer that adds token-expiry recovery to a stream of results. Each item passes
 * through CheckReLoginFunction in a flatMap. Errors then go to the supplied relogin function
 * through retryWhen, which decides whether the upstream request is subscribed again.
 */
package com.drarezo.http.rx;

import com.drarezo.http.result.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 检查token是否过期，如果过期则自动重新刷新，然后重新执行上一次的请求。
 */
public class ExpiredRetry<T extends Result> implements ObservableTransformer<T,T> {
    private static final int DEFAULT_MAX_RETRY = 1;

    private AbsRequestReLoginFunction<?> function;

    public ExpiredRetry(AbsRequestReLoginFunction<?> relogin) {
        // By default one retry is allowed.
        this(relogin, DEFAULT_MAX_RETRY);
    }

    public ExpiredRetry(AbsRequestReLoginFunction<?> relogin, int maxRetryCount) {
        this.function = relogin;
        // This sets the count on the passed function itself, so ExpiredRetry instances sharing one
        // function also share the last count set.
        function.setMaxRetryCount(maxRetryCount);
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.flatMap(new CheckReLoginFunction()).retryWhen(function);
    }
}
