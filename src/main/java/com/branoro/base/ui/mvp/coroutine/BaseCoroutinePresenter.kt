/*
 * Base presenter that launches coroutines on the main dispatcher in the view's lifecycle scope and
 * can cancel chosen jobs at pause, stop or destroy. Callers launch through
 * withUiCoroutineCatching, which catches exceptions from the block and routes them to
 * onCoroutineFailure. They can then tag the returned Job with one of the Job extensions, which
 * adds it to a per-event list. onLifecycleChanged cancels every job in the matching list when that
 * event arrives. Jobs remain in their list afterwards; cancelling a finished or cancelled job
 * again has no effect.
 */
package com.branoro.base.ui.mvp.coroutine

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.branoro.base.ui.mvp.BasePresenter
import com.branoro.base.ui.mvp.IView
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

/**
 *
 * - 默认情况下，使用的 Scope 是 LifecycleScope， 生命周期为 [Lifecycle.Event.ON_DESTROY]
 * 生命周期配置可以参照 [withPauseCancel], [withStopCancel], [withDestroyCancel]
 *
 * - 任务默认在 [Dispatchers.Main] 执行
 *  - 如果需要指定不同的调度器线程，请参考 [Dispatchers]
 *
 *
 */
open class BaseCoroutinePresenter<V : IView>(view: V) : BasePresenter<V>(view) {


    /**
     * 生命周期跟 Activity & Fragment 一致
     */
    open val lifecycleScope: LifecycleCoroutineScope = view.lifecycle.coroutineScope
    /**
     * Copy-on-write lists let jobs be registered while a list is being iterated without a
     * concurrent-modification error.
     */
    private val pauseCancelCoroutineJobs: CopyOnWriteArrayList<Job> = CopyOnWriteArrayList()
    private val stopCancelCoroutineJobs: CopyOnWriteArrayList<Job> = CopyOnWriteArrayList()
    private val destroyCancelCoroutineJobs: CopyOnWriteArrayList<Job> = CopyOnWriteArrayList()


    /**
     * 执行一个携程任务，在主线程执行，[onFailure] 默认不做处理
     *
     * @see withUiCoroutineCatching
     */
    private fun withUiCoroutine(
        block: (suspend () -> Unit),
        onFailure: (suspend (Throwable) -> Unit) = {}
    ): Job {
        // runCatching catches every Throwable, including the CancellationException raised at a
        // suspension point when the job is cancelled, so cancellation also reaches onFailure.
        return lifecycleScope.launch(Dispatchers.Main) {
            runCatching {
                block()
            }.onFailure {
                onFailure(it)
            }
        }
    }

    /**
     * 执行一个携程任务，在主线程执行，出错时发生 [onCoroutineFailure]
     *
     * @see withUiCoroutine
     */
    fun withUiCoroutineCatching(block: (suspend () -> Unit)): Job {
        // The block itself is passed along so an override of onCoroutineFailure can use it.
        return withUiCoroutine(block) { onCoroutineFailure(block, it) }
    }

    /**
     *
     * 处理未捕获的异常，网络相关的异常不打印，其他异常打印堆栈
     * @param block 当携程任务出错时的执行的代码块
     * @param t 抛出的异常
     */
    open suspend fun onCoroutineFailure(block: (suspend () -> Unit), t: Throwable) {
        Log.d("BasePresenter", "do nothing.")
        // Connection, socket, timeout, unknown-host and interrupted-IO errors are dropped
        // silently. For example, a SocketTimeoutException prints nothing, while an
        // IllegalStateException prints its stack trace.
        when (t) {
            is ConnectException,
            is SocketException,
            is SocketTimeoutException,
            is UnknownHostException,
            is InterruptedIOException -> {
            }
            else -> {
                t.printStackTrace()
            }
        }

    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // The superclass handling runs first, then jobs registered for this event are cancelled;
        // other events are ignored here.
        super.onLifecycleChanged(owner, event)
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                pauseCancelCoroutineJobs.forEach {
                    it.cancelChildren()
                    it.cancel()
                }
            }
            Lifecycle.Event.ON_STOP -> {
                stopCancelCoroutineJobs.forEach {
                    it.cancelChildren()
                    it.cancel()
                }
            }
            Lifecycle.Event.ON_DESTROY -> {
                destroyCancelCoroutineJobs.forEach {
                    it.cancelChildren()
                    it.cancel()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 当生命周期 Pause 时取消所有 Child Job
     */
    fun Job.withPauseCancel() {
        pauseCancelCoroutineJobs.add(this)
    }

    /**
     * 当生命周期 Stop 时取消所有 Child Job
     */
    fun Job.withStopCancel() {
        stopCancelCoroutineJobs.add(this)
    }

    /**
     * 当生命周期 Destroy 时取消所有 Child Job
     */
    fun Job.withDestroyCancel() {
        destroyCancelCoroutineJobs.add(this)
    }


}
