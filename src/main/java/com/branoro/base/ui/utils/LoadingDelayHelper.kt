/*
 * Shows a dialog only when loading lasts longer than a delay, so short operations never flash it.
 * with wraps the dialog in a weak reference, delayShow starts at most one pending timer, and
 * cancelShow stops that timer and dismisses the dialog if it has already appeared. The waiting
 * flag links the two calls.
 */
package com.branoro.base.ui.utils

import android.app.Dialog
import android.util.Log

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class LoadingDelayHelper private constructor(){
    companion object {
        const val TAG = "LoadingDelayHelper"

        /**
         * 		LoadingDelayHelper.with(progress)
        .delayShow();//启动延迟显示任务
         * @param dialog
         */
        @JvmStatic
        fun with(dialog: Dialog): LoadingDelayHelper {
            return LoadingDelayHelper().apply {
                this.dialogRef = WeakReference(dialog)
            }
        }
    }

    /**
     * This flag is true only between starting a timer and that timer firing or being cancelled; it
     * keeps a second delayShow call from starting a duplicate timer.
     */
    private val waiting = AtomicBoolean(false)
    private var dialogRef: WeakReference<Dialog>? = null
    private var delayTask: Disposable? = null

    fun delayShow(delay: Long = 500L) {
        if (waiting.compareAndSet(false, true)) {
            Log.i(TAG, "task begin...")
            Observable.timer(delay, TimeUnit.MILLISECONDS)
                .comput2Main()
                .subscribe(
                    {
                        Log.i(TAG, "onNext")
                        // The dialog is shown only if cancelShow has not cleared the flag first.
                        // Clearing the flag here also lets a later delayShow start a new timer.
                        if (waiting.compareAndSet(true, false)) {
                            dialogRef?.get()?.show()
                        }
                    },
                    {
                        Log.i(TAG, "onError=$it")
                    }
                ).apply {
                    delayTask = this
                }
        } else {
            Log.i(TAG, "task has already begun")
        }
    }
    /**
     * 取消延迟显示任务，如果dialog已显示，则关闭dialog
     */
    fun cancelShow() {
        Log.i(TAG, "cancel task")
        // The flag is cleared before disposal, so a timer that fires before dispose takes effect
        // still finds false and skips showing the dialog.
        waiting.set(false)
        delayTask?.let {
            if (!it.isDisposed) {
                it.dispose()
                delayTask = null
            }
        }
        dialogRef?.apply {
            get()?.let {
                if (it.isShowing) it.dismiss()
            }
        }
    }
}
