package com.branoro.base.http.utils

import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.Optional
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

/**
 * The Rx helpers of DOFHttpKt in a form Java callers can use.
 */
object DOFUtils {

    /** Subscribes on the io scheduler, observes on the main thread. */
    @JvmStatic
    fun <T : Any> io2Main(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** An observer of unwrapped MAS/CCS data: errors reach onError mapped by ExceptionHandler. */
    @JvmStatic
    fun <T> subscribeNullable(
        onNext: Consumer<T?>,
        onError: Consumer<ApiException>
    ): DisposableObserver<Optional<T>> = object : DisposableObserver<Optional<T>>() {
        override fun onNext(t: Optional<T>) {
            onNext.accept(t.includeNull)
        }

        override fun onError(e: Throwable) {
            onError.accept(ExceptionHandler.transformException(e))
        }

        override fun onComplete() {
        }
    }
}
