/*
 * Implements a SmartRefreshLayout header that shows a spinning progress indicator while the list
 * is pulled and refreshing, then swaps it for a short text tip over an animated 40 dp strip.
 * onPullingDown and onStartAnimator show and start the spinner, post or postByString hide it and
 * show the tip, and onFinish switches back to the spinner after 100 ms. All three children overlap
 * in the centre of one FrameLayout, so their visibility decides what is seen.
 */
package com.branoro.base.ui.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.branoro.base.ui.R
import com.branoro.base.ui.utils.setVisible
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.ProgressDrawable

class ProgressTipHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshHeader {

    /**
     * Although lazy, this is created in init by addView, so it exists from construction.
     */
    private val backGroupView by lazy {
        View(context).apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.base_ui_1A267AFF
                )
            )
            // 40 dp is converted with the system display metrics rather than the context's; at a
            // density of 2.0 this gives 80 px.
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics
                ).toInt()
            )
        }
    }
    private val textMsgCount: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setTextColor(
            ContextCompat.getColor(
                context,
                R.color.base_ui_267AFF
            )
        )
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics
            ).toInt()
        ).apply {
            gravity = Gravity.CENTER
        }
    }
    /**
     * Started by both onPullingDown and onStartAnimator, so the spinner is already turning before
     * the refresh begins.
     */
    private val mProgressDrawable = ProgressDrawable().apply {
        setColor(Color.BLACK)
    }
    private val mProgressView: ImageView =
        ImageView(context).apply {
            setImageDrawable(mProgressDrawable)
            layoutParams = LayoutParams(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                ).toInt(), TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
                ).toInt()
            ).apply {
                gravity = Gravity.CENTER
            }
        }

    init {

        addView(mProgressView)
        addView(textMsgCount)
        // Added last, so the strip is drawn above the progress view and the text.
        addView(backGroupView)

        // Fixes the header at 40 dp tall, the same height as the tip text and the strip.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 40f, Resources.getSystem().displayMetrics
            ).toInt()
        ).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * 拿到view
     */
    override fun getView(): View {
        return this
    }

    /**
     * 拿到style代表什么时候出现
     */
    override fun getSpinnerStyle(): SpinnerStyle {
        // With Translate, the header is moved along with the pulled content instead of being
        // stretched.
        return SpinnerStyle.Translate
    }

    /**
     * Theme colours from the refresh layout are ignored, so the colours set above always stay.
     */
    override fun setPrimaryColors(vararg colors: Int) {

    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mProgressDrawable.start()
    }

    /**
     * A count above zero builds a message containing it, so 3 gives a message with 3 in it; zero
     * or a negative count uses the no-new-news string resource instead.
     */
    fun post(tipCount: Int) {
        val loadAnimation =
            AnimationUtils.loadAnimation(this.context, R.anim.base_ui_view_post_tip)
        mProgressView.setVisible(false)
        textMsgCount.setVisible(true)
        if (tipCount > 0) {
            textMsgCount.text = "发现 $tipCount 条新动态"
        } else {
            textMsgCount.text = context.getString(R.string.base_ui_no_new_news)
        }
        backGroupView.setVisible(true)
        // Only the strip is animated; the text appears at once.
        backGroupView.startAnimation(loadAnimation)
    }

    /**
     * Same swap as post, but it shows the caller's text unchanged, even an empty one.
     */
    fun postByString(content: String) {
        val loadAnimation =
            AnimationUtils.loadAnimation(this.context, R.anim.base_ui_view_post_tip)
        mProgressView.setVisible(false)
        textMsgCount.setVisible(true)
        textMsgCount.text = content
        backGroupView.setVisible(true)
        backGroupView.startAnimation(loadAnimation)
    }

    /**
     * 下拉时处理  percent：当前比例  offset：  headerHeight：  extendHeight：
     */
    override fun onPullingDown(
        percent: Float,
        offset: Int,
        headerHeight: Int,
        extendHeight: Int
    ) {
        // Runs on every drag step, so a tip left over from the previous refresh is hidden as soon
        // as a new pull starts.
        textMsgCount.setVisible(false)
        backGroupView.setVisible(false)
        mProgressDrawable.start()
        mProgressView.visibility = View.VISIBLE
    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {

    }

    /**
     * 释放时
     */
    override fun onRefreshReleased(
        layout: RefreshLayout,
        headerHeight: Int,
        extendHeight: Int
    ) {

    }

    /**
     * The switch back to the spinner runs 100 ms later on the UI thread, and returning 0 asks the
     * layout to close the header with no extra delay.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        //延时100ms隐藏提示，恢复进度view
        postDelayed({
            mProgressView.setVisible(true)
            textMsgCount.setVisible(false)
            backGroupView.setVisible(false)
        }, 100)
        return 0
    }

    /**
     * 当前状态发生变化时        newState
     */
    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    /**
     * Horizontal drag is declined, which is why onHorizontalDrag is left empty.
     */
    override fun isSupportHorizontalDrag() = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }
}
