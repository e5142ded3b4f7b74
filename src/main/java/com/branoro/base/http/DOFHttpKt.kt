/*
 * Rx helpers for network calls: thread switching, timing a stream from subscription to its result
 * or error, and subscribers that unwrap Optional results and route errors to optional callbacks.
 * JvmName fixes the Java class name as DOFHttpKt, so Java callers reach these extension functions
 * as static methods.
 */
@file:JvmName("DOFHttpKt")

package com.branoro.base.http

import com.branoro.base.http.bean.ApiException
import com.branoro.base.http.bean.Optional
import com.branoro.base.http.utils.ExceptionHandler
import com.uber.autodispose.ObservableSubscribeProxy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 自动切换线程：io 线程订阅，主线程观察
 */
fun <T:Any> Observable<T>.io2Main() : Observable<T> =
        this.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())!!

/**
 * io2Main for a call written io2Main(observable)
 */
@JvmName("io2MainOf")
fun <T:Any> io2Main(observable: Observable<T>) : Observable<T> = observable.io2Main()


/**
 * 统计从订阅到 onNext / onError 的耗时（毫秒）
 */
fun <T> Observable<T>.trackBoth(callback : (Long) -> Unit) : Observable<T> {
    // Shared by the callbacks: it holds the start nanoTime after subscribe, then the elapsed
    // milliseconds. Subscribing at 1,000,000,000 ns and emitting at 1,250,000,000 ns reports 250.
    var time = -1L
    return doOnSubscribe { time = System.nanoTime() }
            .doOnError {
                // On error the callback still gets the elapsed time, even though no item arrived.
                time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time)
                callback.invoke(time)
            }
            .doOnNext {
                time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time)
                callback.invoke(time)
            }
}


/**
 * 统计从订阅到 onNext 的耗时（毫秒）
 */
fun <T> Observable<T>.trackOnNext(callback : (Long) -> Unit) : Observable<T> {
    // Errors pass through untimed; only onNext reports the elapsed milliseconds.
    var time = -1L
    return doOnSubscribe { time = System.nanoTime() }
            .doOnNext {
                time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time)
                callback.invoke(time)
            }
}


/**
 * 统计从订阅到 onError 的耗时（毫秒）
 */
fun <T> Observable<T>.trackOnError(callback : (Long) -> Unit) : Observable<T> {
    // Successful items pass through untimed; only onError reports.
    var time = -1L
    return doOnSubscribe { time = System.nanoTime() }
            .doOnError {
                time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - time)
                callback.invoke(time)
            }
}


/**
 * 订阅Observable<Optional<T>>
 */
fun <T>Observable<Optional<T>>.subscribeNullable(
        mNext : ((T?) -> Unit)? = null,
        mError: ((ApiException) -> Unit)? = null,
        mComplete: (() -> Unit)? = null
) : DisposableObserver<Optional<T>> = this.subscribeWith(
        object : DisposableObserver<Optional<T>>() {
            // Each callback is optional; a null one simply drops that event.
            override fun onComplete() {
                mComplete?.invoke()
            }

            override fun onError(e: Throwable) {

                // ExceptionHandler converts any Throwable to ApiException, so callers handle one
                // error type.
                mError?.invoke(ExceptionHandler.transformException(e))
            }

            override fun onNext(t: Optional<T>) {

               // Hands on includeNull, typed T?, so the callback may receive null.
               mNext?.invoke(t.includeNull)
            }
        }
)

/**
 * 订阅Observable<Optional<T>>
 */
fun <T:Any>Observable<Optional<T>>.subscribeNullableWithOriginalThrowable(
        mNext : ((T?) -> Unit)? = null,
        mError: ((Throwable) -> Unit)? = null,
        mComplete: (() -> Unit)? = null
) : DisposableObserver<Optional<T>> = this.subscribeWith(
        object : DisposableObserver<Optional<T>>() {
            override fun onComplete() {
                mComplete?.invoke()
            }

            override fun onError(e: Throwable) {

                // Passes the raw Throwable on without ExceptionHandler conversion.
                mError?.invoke(e)
            }

            override fun onNext(t: Optional<T>) {

                mNext?.invoke(t.includeNull)
            }
        }
)

/**
 * 订阅ObservableSubscribeProxy<Optional<T>>
 */
fun <T>ObservableSubscribeProxy<Optional<T>>.subscribeNullable(
        mNext : ((T?) -> Unit)? = null,
        mError: ((ApiException) -> Unit)? = null,
        mComplete: (() -> Unit)? = null
) : DisposableObserver<Optional<T>> = this.subscribeWith(
        object : DisposableObserver<Optional<T>>() {
            override fun onComplete() {
                mComplete?.invoke()
            }

            override fun onError(e: Throwable) {
                // Same conversion as the plain Observable version; AutoDispose's proxy decides
                // when this observer is disposed.
                mError?.invoke(ExceptionHandler.transformException(e))
            }

            override fun onNext(t: Optional<T>) {

                mNext?.invoke(t.includeNull)
            }
        }
)

/**
 * Adds this disposable to the composite, so disposing or clearing the composite disposes this
 * subscription too.
 */
fun Disposable.bindTo(sub : CompositeDisposable) {
       sub.add(this)
}
