/*
 * Turns request failures into user-visible messages and finds token-expiry results. showError
 * picks a toast message by exception type, and showToast moves the toast onto the main thread when
 * called from elsewhere. parseResult wraps the token-expiry codes in an
 * AccessTokenExpiredException.
 */
package com.drarezo.http.error;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.drarezo.http.result.Result;
import com.branoro.service.moa.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ErrorHandler {
    private static final String TAG = ErrorHandler.class.getSimpleName();

    public static void showError(Context context, Throwable throwable) {
        if (throwable instanceof McHttpException) {
            if (TextUtils.isEmpty(throwable.getMessage())) {
                // With no message, the error code is looked up in the HTTP properties. For code
                // 50001 with no entry, the toast reads "[50001]50001", because getString wraps
                // every result with its key.
                PropertiesUtil propertiesUtil = HttpMessage.getInstance(context).getHttpProperties();
                String code = String.valueOf(((McHttpException) throwable).getErrorCode());
                showToast(context, propertiesUtil.getString(code, code));
            } else {
                showToast(context, throwable.getMessage());
            }
        } else if (throwable instanceof SocketTimeoutException) {
            showToast(context, context.getString(R.string.http_connect_timeout));
        } else if (throwable instanceof UnknownHostException) {
            showToast(context, context.getString(R.string.http_connect_failed));
        } else if (throwable instanceof HttpException) {
            // Retrofit's HttpException message, which holds the HTTP status, is shown directly.
            showToast(context, throwable.getMessage());
        } else {
            // Any other throwable is only logged, and the user sees nothing.
            Log.e(TAG, "McObserver error", throwable);
        }
    }

    /**
     * 是否是主线程(UI线程)
     *
     * @return
     */
    private static boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static void showToast(final Context context, String errorMsg) {
        // Toasts must be created on a thread with a Looper. Off the main thread, the message is
        // first delivered to the main thread through Rx.
        if (isInMainThread()) {
            Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
        } else {
            Observable.just(errorMsg).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String msg) throws Exception {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static AccessTokenExpiredException parseResult(Result result) {
        // Three codes count as expired tokens here: 60004, 30004 and 15010.
        if (result.getCode() == Result.STATE_TOKEN_EXPIRE||result.getCode() == Result.STATE_TOKEN_30004_EXPIRE|| result.getCode() == Result.STATE_TOKEN_15010_EXPIRE) {//token过期
            return new AccessTokenExpiredException(result.getCode(),result.getMsg());
        }
        // Null means the result is not a token expiry, so callers must check for null.
        return null;
    }
}
