/*
 * Shows a loading view by adding it straight into a parent ViewGroup rather than into a separate
 * window. The Builder collects an optional parent, loading view and layout params. A missing
 * parent falls back to the Activity's decor view, and a missing view falls back to a
 * BILoadingView. show attaches the view once, makes it visible and starts it. dismiss sets it to
 * GONE and stops it but leaves it attached, so the next show reuses it. The isShowing flag turns
 * repeated show or dismiss calls into no-ops.
 */
package com.branoro.base.ui.dialog.biloading

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * desc: 加载弹窗，用于动态注入 [getLoadingView] 到 [Builder.anchor]
 */
class InjectedLoadingDialog private constructor(
    context: Context,
    private var parent: ViewGroup?,
    private var contentView: ILoadingView?,
    private var layoutParams: ViewGroup.LayoutParams?,

    ) :
    ILoadingDialog {

    private var isShowing: Boolean = false
    private val viewController = ViewController()

    /**
     * The fallbacks are resolved here. A non-Activity context without an anchor therefore fails
     * with IllegalArgumentException at create.
     */
    init {
        if (parent == null) {
            parent = (context as? Activity)?.window?.decorView as? ViewGroup
        }
        requireNotNull(parent) { "parent viewGroup is null, please make sure the context is type of activity" }
        if (contentView == null) {
            contentView = BILoadingView(parent!!)
        }

    }

    class Builder {


        private var parent: ViewGroup? = null
        private var contentView: ILoadingView? = null
        private var layoutParams: ViewGroup.LayoutParams? = null


        fun anchor(parent: ViewGroup): Builder {
            this.parent = parent
            return this
        }

        fun customView(view: ILoadingView): Builder {
            this.contentView = view
            return this
        }

        fun layout(layout: ViewGroup.LayoutParams): Builder {
            this.layoutParams = layout
            return this
        }


        fun create(context: Context): InjectedLoadingDialog {
            return InjectedLoadingDialog(context, parent, contentView, layoutParams)
        }


    }

    override fun show() {

        // The flag is set before injecting, so a second show before dismiss returns without
        // touching the view.
        if (!isShowing) {
            isShowing = true
        } else {
            return
        }

        val view = contentView!!.getView()

        viewController.inject(view, parent!!, layoutParams)

        contentView!!.getView().visibility = View.VISIBLE

        contentView!!.onShow()
    }

    override fun dismiss() {

        if (isShowing) {
            isShowing = false
        } else {
            return
        }


        // The view stays in the parent after dismiss; GONE hides it and frees its layout space.
        contentView!!.getView().visibility = View.GONE

        contentView!!.onDismiss()

    }

    override fun isShowing(): Boolean {
        return isShowing
    }

    fun getLoadingView(): ILoadingView {
        return this.contentView!!
    }


    private class ViewController {

        /**
         * Adds target only when it is not yet a child of parent. Without layoutParams it fills the
         * parent with MATCH_PARENT in both directions.
         */
        fun inject(target: View, parent: ViewGroup, layoutParams: ViewGroup.LayoutParams?) {

            if (parent.indexOfChild(target) == -1) {
                if (layoutParams != null) {
                    parent.addView(target, layoutParams)
                } else {
                    parent.addView(target, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }

        }

    }


}
