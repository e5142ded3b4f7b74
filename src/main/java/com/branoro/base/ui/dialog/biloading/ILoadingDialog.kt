package com.branoro.base.ui.dialog.biloading

/**
 * A loading indicator that can be shown and dismissed.
 */
interface ILoadingDialog {

    fun show()

    fun dismiss()

    fun isShowing(): Boolean
}
