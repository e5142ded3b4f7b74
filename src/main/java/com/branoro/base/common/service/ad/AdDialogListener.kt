package com.branoro.base.common.service.ad

/**
 * Callbacks of an ad popup shown through IAdService.showPopupAd.
 */
interface AdDialogListener {
    /** The ad picture was clicked. */
    fun onContentClick()

    /** The popup was closed without a click on the ad. */
    fun onDismiss()

    /** The popup is showing. */
    fun onShow()
}
