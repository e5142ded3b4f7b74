/*
 * A two-button dialog. Callers store a message, button labels and click listeners, and on creation
 * the dialog inflates its layout, copies those values into the views and wires both buttons.
 * Either button closes the dialog first and then reports to its listener, the left as 0 and the
 * right as 1. Each start sets the window to a fixed width, and a nested Builder forwards chained
 * calls to one instance that it builds up front.
 */
package com.branoro.base.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Window
import android.widget.TextView

import com.branoro.base.ui.R

class ReponseInviteDialog (context: Context): Dialog(context, R.style.BaseUIMyDialog){

    private lateinit var mTextInfo: TextView
    private var mListenerRight: DialogInterface.OnClickListener? = null
    private var mListenerLeft: DialogInterface.OnClickListener? = null

    private lateinit var mLeftButton: TextView
    private lateinit var mRightButton: TextView
    /**
     * These three values are only stored here. initViews copies them into the views once, from
     * onCreate, so changes made after the dialog is created do not reach the screen.
     */
    private var message: String? = null
    private var rightBtnText: String? = null
    private var leftBtnText: String? = null


    fun setButtonLeft(listener: DialogInterface.OnClickListener?) {
        mListenerLeft = listener
    }

    fun setButtonRight(listener: DialogInterface.OnClickListener?) {
        mListenerRight = listener
    }

    fun setButtonRightText(rightText: String?) {
        this.rightBtnText = rightText
    }

    fun setButtonLeftText(leftText: String?) {
        this.leftBtnText = leftText
    }

    fun setMessage(info: String?) {
        this.message = info
    }

    private fun initViews() {
        // requireViewById throws if the layout lacks any of these ids.
        mTextInfo = requireViewById(R.id.tv_info)
        mLeftButton = requireViewById(R.id.button_left_1)
        mRightButton = requireViewById(R.id.button_right_1)
        // A null value keeps whatever text the layout defines.
        if (message != null) {
            mTextInfo.text = message
        }

        if (rightBtnText != null) {
            mRightButton.text = rightBtnText!!
        }

        if (leftBtnText != null) {
            mLeftButton.text = leftBtnText!!
        }

        mLeftButton.setOnClickListener {
            // The dialog is dismissed before the listener runs. A null listener just closes it.
            dismiss()
            mListenerLeft?.onClick(this, 0)
        }

        mRightButton.setOnClickListener {
            dismiss()
            mListenerRight?.onClick(this, 1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_ui_reponse_dialog)
        initViews()
    }

    /**
     * This runs on every start, so the width is applied again each time the dialog is shown. The
     * height keeps its existing value.
     */
    override fun onStart() {
        super.onStart()
        val window: Window? = getWindow()
        if (window != null) {
            val wlp = window.attributes
            wlp.width = context.resources.getDimensionPixelSize(R.dimen.base_ui_common_dialog_width)
            window.attributes = wlp
        }
    }

    /**
     * With a null context no dialog exists, so every setter returns the builder without effect and
     * create returns null.
     */
    class Builder(context: Context?) {
        private var mDialog: ReponseInviteDialog? = null

        /**
         * Returns the same instance on each call, not a new dialog.
         */
        fun create(): ReponseInviteDialog? {
            return mDialog
        }

        fun setTitle(res: Int): Builder {
            if (mDialog != null) {
                mDialog!!.setTitle(res)
            }
            return this
        }

        fun setTitle(title: String?): Builder {
            if (mDialog != null) {
                mDialog!!.setTitle(title)
            }
            return this
        }

        fun setButtonLeft(listener: DialogInterface.OnClickListener): Builder {
            if (mDialog != null) {
                mDialog!!.setButtonLeft(listener)
            }
            return this
        }

        fun setButtonRight(listener: DialogInterface.OnClickListener?): Builder {
            if (mDialog != null) {
                mDialog!!.setButtonRight(listener)
            }
            return this
        }

        fun setMessage(info: String?): Builder {
            if (mDialog != null) {
                mDialog!!.setMessage(info)
            }
            return this
        }

        fun setButtonRightText(rightText: String?): Builder {
            if (mDialog != null) {
                mDialog!!.setButtonRightText(rightText)
            }
            return this
        }

        fun setButtonLeftText(leftText: String?): Builder {
            if (mDialog != null) {
                mDialog!!.setButtonLeftText(leftText)
            }
            return this
        }

        /**
         * This block runs after the null initializer above, because Kotlin runs initializers in
         * declaration order, so the value set here is the one kept.
         */
        init {
            mDialog = if (context == null) {
                null
            } else {
                ReponseInviteDialog(context)
            }
        }
    }
}
