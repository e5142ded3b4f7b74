/*
 * Plays a burst of the APNG in mResPng each time an emit is requested, adding one full-width child
 * view per burst to this FrameLayout. startEmit and the timer from startLongEmit both push events
 * into a serialized subject. The subscription made in init handles them on the main thread, where
 * getAnimationView takes a pooled view or builds one, adds it and starts its drawable. When a
 * drawable ends, its callback removes the view and returns it to mPool, and detaching disposes the
 * subscription until the next attach.
 */
package com.branoro.base.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.util.Pools
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.branoro.base.ui.R
import com.github.penfeizhou.animation.apng.APNGDrawable
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit

/**
 * # 礼花
 */
class FireworksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "FireworksView"
    }

    /**
     * 对象池
     */
    internal val mPool: Pools.SimplePool<View> by lazy {
        // Holds at most 40 finished animation views; when it is full, release returns false and
        // the extra view is simply dropped.
        Pools.SimplePool(
            40
        )
    }

    /**
     * 播放的资源图片
     */
    var mResPng: Int = R.raw.base_ui_fireworks_apng

    /**
     * 去抖动
     */
    var debounceTime: Long = 200

    /**
     * 播放的资源文件
     */
    private val mResDrawable: APNGDrawable? by lazy {
        // Loaded on first use and read only by getResHeight; each animation view has its own
        // drawable, so playing never touches this one.
        APNGDrawable.fromResource(context, mResPng)
    }

    /**
     * 播放动画事件总线
     */
    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private var mDisposable: Disposable
    /**
     * Stays non-null after disposal, so isLongEmit must also check isDisposed.
     */
    private var mLongPress: Disposable? = null

    init {
        if (null != attrs) {
            val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.BaseUiFireworksView
            )
            debounceTime = attributes.getInt(
                R.styleable.BaseUiFireworksView_base_ui_debounce_time,
                200
            ).toLong()
            attributes.recycle()
        }

        //增加背压作用，降低运算量
        mDisposable = subscribeBus()
    }

    /**
     * With LATEST, if the main thread falls behind, pending events collapse to the newest one
     * instead of queueing, so a fast run of emits can add fewer views than were requested.
     */
    private fun subscribeBus(): Disposable =
            bus.toFlowable(BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The start runnable runs on a later animation frame, after addView below has
                    // attached the view.
                    this.apply {
                        //从缓存池拿或这创建一个一个view
                        getAnimationView().let {
                            //开始播放
                            postOnAnimation {
                                (it.background as? APNGDrawable)?.start()
                            }
                            //添加动画view
                            addView(it)
                        }
                    }
                }, Throwable::printStackTrace)

    /**
     * 设置顶部的间距
     */
    fun setTopPadding(padding: Int) {
        setPadding(0, padding, 0, 0)
    }

    /**
     * 触发播放
     */
    fun startEmit() {
        bus.onNext("start")
    }

    fun startLongEmit(period: Long = 300) {
        // Cancelling first keeps a single timer running even if this is called twice.
        stopLongEmit()
        // interval waits one period before its first tick: with 300 ms the first burst comes at
        // 300 ms, then one every 300 ms.
        mLongPress =
            Flowable.interval(period, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    bus.onNext("long")
                }, Throwable::printStackTrace)
    }

    /**
     * 拿到播放的资源文件的高度
     */
    fun getResHeight(): Int = mResDrawable?.intrinsicHeight ?: 0

    fun isLongEmit() = mLongPress != null && !mLongPress!!.isDisposed

    fun stopLongEmit() {
        if (isLongEmit()) {
            mLongPress?.dispose()
        }
    }

    /**
     * 创建一个播放view
     */
    private fun getAnimationView(): View {
        // A pooled view already holds a reset drawable and its end callback, so it is reused as is
        // and keeps the resource it was built with even if mResPng has since changed.
        mPool.acquire()?.let { return it }
        val animationView = View(context)
        val apng = APNGDrawable.fromResource(context, mResPng)
        apng.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
            override fun onAnimationEnd(drawable: Drawable?) {
                // Resetting before pooling makes the next start play from the first frame.
                apng.reset()
                removeView(animationView)
                try {
                    //放回对象池，已在池中时会抛出异常
                    mPool.release(animationView)
                } catch (e: Exception) {
                }
            }
        })
        animationView.background = apng
        // Width fills the parent, while height is the image's intrinsic height in pixels.
        animationView.layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            apng.intrinsicHeight
        )
        //返回动画view
        return animationView
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The first attach keeps the subscription made in init; only one disposed by an earlier
        // detach is replaced.
        if (mDisposable.isDisposed) {
            mDisposable = subscribeBus()
        }
    }

    /**
     * view不再被使用时调用
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // mDisposable is recreated in onAttachedToWindow, so startEmit adds views again once the
        // view is attached again.
        if (!mDisposable.isDisposed) {
            mDisposable.dispose()
        }
        // Stopping the timer here keeps it from pushing events into bus while the view is
        // detached.
        stopLongEmit()
    }
}
