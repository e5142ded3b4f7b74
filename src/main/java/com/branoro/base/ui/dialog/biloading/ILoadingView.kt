/*
 * Contract for a loading view: it supplies its View and reacts to show and dismiss.
 */
package com.branoro.base.ui.dialog.biloading

import android.view.View

interface ILoadingView {


    fun getView(): View

    /**
     * 显示时的动作
     *
     */
    fun onShow()

    /**
     * 取消时的动作
     *
     */
    fun onDismiss()
}
