package com.branoro.business.ad.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.BitmapFactory
import android.view.View
import android.widget.ImageView
import com.branoro.base.common.bean.AdvertisementInfo
import com.branoro.business.ad.R
import com.branoro.business.ad.openAdPage

/**
 * The ad popup: the downloaded ad picture with a close button under it. A click on the picture
 * closes the popup and opens the ad's link; the close button or back closes it.
 */
class AdDialog(private val activity: Activity) : Dialog(activity, R.style.ad_dialog) {

    interface Listener {
        fun onAdClick()
        fun onClose()
        fun onPopup()
    }

    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun showAd(ad: AdvertisementInfo) {
        setContentView(R.layout.ad_dialog)
        val image = findViewById<ImageView>(R.id.ad_image)!!
        ad.adImageFilePath?.let { image.setImageBitmap(BitmapFactory.decodeFile(it)) }
        image.setOnClickListener {
            dismiss()
            openAdPage(activity, ad)
            listener?.onAdClick()
        }
        findViewById<View>(R.id.ad_close)!!.setOnClickListener {
            dismiss()
            listener?.onClose()
        }
        setOnCancelListener { listener?.onClose() }
        // Reported once the window is up, so a listener set right after showAd still hears it.
        setOnShowListener { listener?.onPopup() }
        show()
    }
}
