/*
 * Shows a decoded screenshot as a floating overlay window above an activity, with share, feedback
 * and customer-service buttons. attach stores the image path, removes any overlay still shown and
 * posts a GetWindowTokenRunnable to the main thread after 100 ms. That runnable decodes the image,
 * adds the inflated view through the activity's WindowManager and fades it in. detach fades the
 * view out over 200 ms and removes it when the fade ends, and detachDelay schedules detach with an
 * RxJava timer. A button click, a touch outside the window or an upward fling all end in dismiss,
 * which cancels that timer first.
 */
package com.branoro.iot_common.view.screenshot.ui

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import com.blankj.utilcode.util.BarUtils
import com.branoro.iot_common.R
import com.branoro.iot_common.util.UiUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * The view and the layout params are created once in init and reused on every attach.
 */
class ScreenshotViewManager(applicationContext: Context) {
    private val mContext: Context = applicationContext
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Shared by initLayoutParams, attach and the runnable; the runnable sets its token to null
     * before each addView.
     */
    private val mLayoutParams: WindowManager.LayoutParams = WindowManager.LayoutParams()

    /**
     * Set from the activity given to the most recent attach; both the runnable and detach use
     * whichever manager is stored here.
     */
    private var mWindowManager: WindowManager? = null

    private lateinit var mScreenshotView: View
    private var mScreenshotViewWidth: Int = 0
    /**
     * Target bitmap width; decodeImage divides the source width by it to pick the sample size.
     */
    private var mScreenshotViewImageWidth: Int = 0
    private var mScreenshotViewImageHeight: Int = 0
    private var mScreenshotViewXOffset: Int = 0
    private lateinit var mScreenshotImage: ImageView
    private lateinit var mShareBtn: View
    private lateinit var mFeedbackBtn: View
    private lateinit var mCustomerServiceBtn: View
    /**
     * Pending timer from detachDelay; disposing it in dismiss and in the next detachDelay means
     * only the latest timer can fire.
     */
    private var mDetachDisposable: Disposable? = null

    /**
     * Read by the runnable when it runs, not when it is posted, so a second attach within the 100
     * ms delay changes the image that gets shown.
     */
    private var mCurrentScreenshotPath: String? = null

    private var mOnShareListener: OnShareListener? = null
    private var mOnFeedbackListener: OnFeedbackListener? = null
    private var mOnCustomerServiceListener: OnCustomerServiceListener? = null

    init {
        initView()
        initLayoutParams()
    }

    private fun initView() {
        mScreenshotViewWidth = mContext.resources.getDimensionPixelSize(R.dimen.screenshot_view_width)
        mScreenshotViewImageWidth = mContext.resources.getDimensionPixelSize(R.dimen.screenshot_view_image_width)
        mScreenshotViewImageHeight = mContext.resources.getDimensionPixelSize(R.dimen.screenshot_view_image_height)

        mScreenshotViewXOffset = UiUtils.dpToPixel(8f).toInt()

        mScreenshotView = View.inflate(mContext, R.layout.screenshot_view, null)
        // The !! calls make construction fail at once if the layout lacks any of these ids.
        mScreenshotImage = mScreenshotView.findViewById<ImageView>(R.id.screenshot)!!
        mShareBtn = mScreenshotView.findViewById<View>(R.id.btn_share)!!
        mFeedbackBtn = mScreenshotView.findViewById<View>(R.id.btn_feedback)!!
        mCustomerServiceBtn = mScreenshotView.findViewById<View>(R.id.btn_customer_service)!!

        // A touch outside the overlay window dismisses it
        mScreenshotView.setOnTouchListener { v, event ->
            if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                dismiss()
            }
            // Returning false lets the root's own onTouchEvent still run, including
            // SwipeConstraintLayout's gesture detection.
            false
        }
        (mScreenshotView as? SwipeConstraintLayout)?.setListener(object : SwipeConstraintLayout.Listener {
            override fun onSwipe() {
                dismiss()
            }
        })

        mShareBtn.setOnClickListener {
            // The listener runs before dismiss, while the overlay is still attached; with no
            // listener set the click only dismisses.
            run {
                mOnShareListener?.onShare()
                dismiss()
            }
        }

        mFeedbackBtn.setOnClickListener {
            run {
                mOnFeedbackListener?.onFeedback()
                dismiss()
            }
        }

        mCustomerServiceBtn.setOnClickListener {
            run {
                mOnCustomerServiceListener?.onCustomerService()
                dismiss()
            }
        }
    }

    private fun initLayoutParams() {
        mLayoutParams.run {
            width = ViewGroup.LayoutParams.MATCH_PARENT

            // Height is the layout height plus the status bar height, and gravity START|TOP
            // anchors the window at the top-left corner of the screen.
            height =
                mContext.resources.getDimensionPixelSize(R.dimen.screenshot_view_height) + BarUtils.getStatusBarHeight()

            type = WindowManager.LayoutParams.TYPE_APPLICATION

            // FLAG_NOT_FOCUSABLE leaves key input with the activity, and FLAG_WATCH_OUTSIDE_TOUCH
            // delivers the ACTION_OUTSIDE event that dismisses the overlay.
            flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
        }
    }

    /**
     * If the activity reference is already cleared, the stored manager becomes null and any posted
     * runnable receives a null activity and returns without adding anything.
     */
    fun attach(activityRef: WeakReference<Activity>, screenshotPath: String) {
        mWindowManager = activityRef.get()?.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

        mWindowManager?.run {
            if (mScreenshotView.parent != null) {
                mWindowManager?.removeViewImmediate(mScreenshotView)
            }
        }

        if (mScreenshotView.parent == null) {
            // The runnable keeps a strong reference to the activity until it runs on the main
            // thread.
            mHandler.postDelayed(GetWindowTokenRunnable(activityRef.get()), 100)
        }

        mCurrentScreenshotPath = screenshotPath
    }

    /**
     * Returns at once if the view is not attached. The view is removed only in onAnimationEnd, so
     * it stays in the window during the fade; the parent check there covers a removal that attach
     * made in the meantime.
     */
    fun detach() {
        if (mScreenshotView.parent == null) return

        mScreenshotView.animate().setDuration(200).alpha(0f).setListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (mScreenshotView.parent != null) {
                    mWindowManager?.removeViewImmediate(mScreenshotView)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    /**
     * Observable.timer emits on a background scheduler, so observeOn moves detach back to the main
     * thread, where the views must be touched.
     */
    fun detachDelay(delay: Long) {
        mDetachDisposable?.dispose()
        mDetachDisposable = Observable.timer(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                detach()
            }
    }

    /**
     * Disposing first stops a pending delayed detach from firing later against an overlay shown by
     * a newer attach.
     */
    private fun dismiss() {
        mDetachDisposable?.dispose()
        detach()
    }

    /**
     * Gives up without adding the view when the activity is null, finishing or has no window, when
     * decoding returns null or when no WindowManager was obtained; exceptions thrown by addView
     * are caught and printed.
     */
    inner class GetWindowTokenRunnable(private var activity: Activity?) : Runnable {
        override fun run() {
            if (activity == null) return
            try {
                if (activity!!.window != null && !activity!!.isFinishing) {
                    mLayoutParams.token = null
                    val bitmap = decodeImage(mCurrentScreenshotPath)
                    if (bitmap == null || mWindowManager == null) {
                        activity = null
                        return
                    }

                    // After an earlier detach the view's alpha is still 0, so the fade below is
                    // what brings it back to full visibility.
                    mWindowManager?.addView(mScreenshotView, this@ScreenshotViewManager.mLayoutParams)

                    mScreenshotImage.setImageBitmap(bitmap)

                    mScreenshotView.animate().setDuration(200).alpha(1f).setListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animation: Animator) {
                        }

                        override fun onAnimationEnd(animation: Animator) {
                            mScreenshotView.alpha = 1f
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }

                        override fun onAnimationStart(animation: Animator) {
                        }

                    })
                }
            } catch (e: Exception) {
                mLayoutParams.token = null
                e.printStackTrace()
            }
        }
    }

    /**
     * Decodes the file twice: the first pass fills outWidth, which sets inSampleSize for the
     * second. Example: a 1080 px wide file with a 270 px target gives 1080 / 270 = 4, a
     * quarter-width bitmap; a source narrower than the target gives 0, which BitmapFactory treats
     * as 1.
     */
    private fun decodeImage(imagePath: String?): Bitmap? {
        val bitmapOptions = BitmapFactory.Options()
        bitmapOptions.inJustDecodeBounds = false
        BitmapFactory.decodeFile(imagePath, bitmapOptions)
        bitmapOptions.inSampleSize = bitmapOptions.outWidth / mScreenshotViewImageWidth
        return BitmapFactory.decodeFile(imagePath, bitmapOptions)
    }

    /**
     * Each call replaces the previous listener, which is then held strongly; the other two setters
     * work the same way.
     */
    fun setOnShareListener(listener: OnShareListener) {
        mOnShareListener = listener
    }

    fun setOnFeedbackListener(listener: OnFeedbackListener) {
        mOnFeedbackListener = listener
    }

    fun setOnCustomerServiceListener(listener: OnCustomerServiceListener) {
        mOnCustomerServiceListener = listener
    }

    interface OnShareListener {
        fun onShare()
    }

    interface OnFeedbackListener {
        fun onFeedback()
    }

    interface OnCustomerServiceListener {
        fun onCustomerService()
    }
}
