/*
 * Makes a view wobble without end by chaining three RotateAnimation objects through their end
 * listeners. The first turns from rest to a small angle. Then the second and third swing between
 * that angle and its negative, each starting the other when it ends. One flag, shared by every
 * view, is set by start and cleared by stopAll. Every listener checks it, so stopAll ends each
 * chain once its current step finishes.
 */
package com.branoro.base.ui.view.draglistview

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation

object ShakeXUtils {

    private const val DEGREE_0 = 2.0f
    private const val DEGREE_1 = 1.8f
    private const val DEGREE_2 = 1.5f
    private const val DEGREE_3 = 2.1f


    /**
     * Read in every end listener, so clearing it stops all chains at their next step boundary.
     */
    private var mNeedShake: Boolean = true

    private var mCount: Int = 0

    fun stopAll() {
        mNeedShake = false
        mCount = 0
    }

    /**
     * pos only picks the angle; the default -1 gives -1 % 4 == -1, which falls to the else branch
     * and uses DEGREE_0.
     */
    fun start(v: View, pos: Int = -1) {
        mNeedShake = true

        // Vary the shake angle by position so neighbouring items don't move in sync
        val degree =
            when (pos % 4) {
                0 -> DEGREE_0
                1 -> -DEGREE_1
                2 -> -DEGREE_2
                3 -> DEGREE_3
                else -> DEGREE_0
            }
        // Pivot at 0.5 of the view's own width and height, so it rocks about its centre.
        val rotateAnimation1 =
            RotateAnimation(0f, degree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        val rotateAnimation2 =
            RotateAnimation(degree, -degree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        val rotateAnimation3 =
            RotateAnimation(-degree, degree, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

        // The ramp-in lasts 40 ms, then each full swing lasts 100 ms; for pos 1 a swing runs from
        // -1.8 to 1.8 degrees.
        rotateAnimation1.duration = 40
        rotateAnimation2.duration = 100
        rotateAnimation3.duration = 100


        rotateAnimation1.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (mNeedShake) {
                    rotateAnimation1.reset()
                    v.startAnimation(rotateAnimation2)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })


        rotateAnimation2.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (mNeedShake) {
                    // Reset clears the ended state, so the animation can be started again when the
                    // loop comes back to it.
                    rotateAnimation2.reset()
                    v.startAnimation(rotateAnimation3)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })

        rotateAnimation3.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                if (mNeedShake) {
                    rotateAnimation3.reset()
                    // Loops back to the second animation, not the first, so the ramp from 0 plays
                    // only once per start call.
                    v.startAnimation(rotateAnimation2)
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

        })


        v.startAnimation(rotateAnimation1)


    }
}
