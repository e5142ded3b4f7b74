/*
 * Reports an upward fling on a ConstraintLayout to a Listener. A GestureDetector sees each event
 * in both onInterceptTouchEvent and onTouchEvent, and its onFling calls the listener when vertical
 * travel exceeds 50 px with negative vertical velocity.
 */
package com.branoro.iot_common.view.screenshot.ui

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import kotlin.math.abs

class SwipeConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val mGestureDetector: GestureDetector =
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (e1 != null && e2 != null) {
                    // Example: moving 80 px up with velocityY of -1200 fires; a downward fling
                    // never does.
                    if (abs(e2.y - e1.y) > DISTANCE_THRESHOLD && velocityY < 0) {
                        mListener?.onSwipe()
                    }
                }
                return true
            }
        })

    private var mListener: Listener? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return mGestureDetector.onTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Claiming ACTION_DOWN makes the rest of the gesture arrive here, which the detector needs
        // in order to see a fling.
        return mGestureDetector.onTouchEvent(event) || event.actionMasked == MotionEvent.ACTION_DOWN
    }

    fun setListener(listener: Listener) {
        mListener = listener
    }

    interface Listener {
        fun onSwipe()
    }

    companion object {
        private const val DISTANCE_THRESHOLD = 50
    }
}
