/*
 * Wraps an APNG animation in an inflated layout to serve as a loading view. The drawable is set on
 * the layout's ImageView at construction, started on show and stopped on dismiss.
 */
package com.branoro.base.ui.dialog.biloading

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.branoro.base.ui.R
import com.github.penfeizhou.animation.apng.APNGDrawable

/**
 * desc: 基于apng的加载动画
 */
class BILoadingView(parent: ViewGroup) :
    ILoadingView {


    /**
     * Inflated without attaching to parent, so whoever owns the view must add it to the hierarchy.
     */
    private val contentView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.base_ui_bi_loading_view, parent, false)

    private val aPngDrawable: APNGDrawable =
        APNGDrawable.fromResource(parent.context, R.raw.base_ui_social_loading)

    init {
        contentView.findViewById<ImageView>(R.id.iv)!!.setImageDrawable(aPngDrawable)
    }

    override fun getView(): View {
        return contentView

    }

    override fun onShow() {
        aPngDrawable.start()
    }

    override fun onDismiss() {
        aPngDrawable.stop()
    }
}
