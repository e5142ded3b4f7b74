/*
 * Base observer that splits each emission into success or failure callbacks. A Result with code 1
 * or 200 goes to onSuccess, and other codes become AccessTokenExpiredException or McHttpException
 * passed to onError. Non-Result items always go to onSuccess. onError can show a toast, calls
 * onFailed, can report, then calls onFinal, and subclasses turn the toast and report steps on by
 * overriding the hooks.
 */
package com.drarezo.http.rx;

import android.content.Context;

import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.ErrorHandler;
import com.drarezo.http.error.McHttpException;
import com.drarezo.http.result.Result;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * McOberver类，完成HTTP数据的接收和转发
 *
 * @param <T>
 */
public abstract class McObserver<T> implements Observer<T>, Disposable, Reportable {
    private static final String TAG = McObserver.class.getSimpleName();

    protected Context     mContext;
    protected Disposable  mDisposable;

    public McObserver(Context context) {
        this.mContext = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onNext(T t) {
        // isDisposed is also true before onSubscribe has stored a Disposable, so items arriving
        // then are dropped.
        if (isDisposed()) {
            return;
        }
        //如果泛型是Result<Object>,则对于Result的结果进行一次处理
        if (t instanceof Result) {
            Result result = (Result) t;
            int code = result.getCode();
            String msg = result.getMsg();

            if (code == Result.STATE_SUCCESS
                    || code == Result.STATE_OK) {
                try {
                    onSuccess(t);
                    onFinal();
                } catch (Exception e) {
                    // An exception from onSuccess or onFinal goes through the full onError path,
                    // so onFinal runs again there.
                    onError(e);
                }
            } else if (code == Result.STATE_TOKEN_30004_EXPIRE
                    || code == Result.STATE_TOKEN_EXPIRE) {
                AccessTokenExpiredException exception = new AccessTokenExpiredException(code, msg);
                onError(exception);
            } else {
                onError(new McHttpException(code, msg));
            }
        } else {
            try {
                onSuccess(t);
                onFinal();
            } catch (Exception e) {
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The toast comes before onFailed, and reporting comes after it.
        if (showToast(e)) {
            ErrorHandler.showError(mContext, e);
        }

        onFailed(e);

        if (this.needToReport(e)) {
            this.report(this.mContext, e);
        }
        // onFinal runs on both the success and failure paths. It is not called from onComplete.
        onFinal();
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        // A null Disposable counts as disposed.
        return mDisposable == null || mDisposable.isDisposed();
    }

    public boolean showToast(Throwable t) {
        // Returns false, so no toast appears unless a subclass overrides this.
        return false;
    }

    @Override
    public boolean needToReport(Throwable throwable) {
        return false;
    }

    public abstract void onSuccess(T t) throws Exception;

    public abstract void onFailed(Throwable e);

    public void onFinal() {

    }
}
