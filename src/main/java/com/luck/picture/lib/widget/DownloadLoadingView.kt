/*
 * Shows a download loading dialog whose cancel icon runs an optional callback and then dismisses
 * the dialog. The dialog ignores requests to make it cancelable.
 */
package com.luck.picture.lib.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.luck.picture.lib.R
import com.branoro.base.ui.dialog.LoadingDialog

class DownloadLoadingView(context: Context) :LoadingDialog(context) {

    private lateinit var ivCancel: ImageView
    private var onCancelListener:(()->Unit)?=null
    /**
     * Must run before setCancelVisible, which reads the lateinit ivCancel.
     */
    override fun initView() {
        super.initView()
        setContentView(R.layout.picture_download_loading_view)
        ivCancel=findViewById<ImageView>(R.id.iv_cancel)!!
        ivCancel.setOnClickListener {
            onCancelListener?.invoke()
            dismiss()
        }
    }


    /**
     * Any flag is replaced by false, so back presses do not close the dialog.
     */
    override fun setCancelable(flag: Boolean) {
        super.setCancelable(false)
    }

    fun setOnCancelListener(listener:()->Unit){
        onCancelListener=listener
    }

    override fun setTip(tip: String) {
        findViewById<TextView>(R.id.tip)!!.text=tip
    }
    fun setCancelVisible(visible:Boolean){
        ivCancel.visibility=if (visible) View.VISIBLE else View.GONE
    }
}
