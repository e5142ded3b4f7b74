/*
 * Shows a bottom-sheet menu with cancel and delete texts, and reports the user's choice through
 * two optional callbacks. onCreateDialog wires the clicks, sets the layout as content and captures
 * the sheet's behavior, which onStart then uses to expand the sheet.
 */
package com.branoro.picture.lib.view

import android.app.Dialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.luck.picture.lib.R

/**
 *  底部删除菜单
 */
class BottomDeleteFragment : BottomSheetDialogFragment() {

    /**
     * Inflated once on first access, so each dialog this fragment builds reuses the same view,
     * which is why onDestroy detaches it from its parent.
     */
    private val rootView: View by lazy { View.inflate(context, R.layout.picture_bottom_sheet_delete, null) }
    private lateinit var mBehavior: BottomSheetBehavior<*>

    /**
     * Runs after dismissal when the delete text is tapped; when null, the tap only closes the
     * sheet.
     */
    var delete: (() -> Unit)? = null
    var cancel: (() -> Unit)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.picture_Bottom_SheetEdit)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        initView()

        dialog.setContentView(rootView)
        val parent = rootView.parent as View
        // The sheet container exists as the content's parent only after setContentView, so this
        // must follow it.
        mBehavior = BottomSheetBehavior.from(parent)
        mBehavior.isHideable = true// 可用下拉拖动view隐藏
        (rootView.parent as View).setBackgroundColor(Color.TRANSPARENT)
        // Posted so the height is read after layout; read earlier it would be zero.
        rootView.post {
            mBehavior.peekHeight = rootView.height
        }

        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView() {
        rootView.run {
            findViewById<TextView>(R.id.text_cancel)?.run {
                setOnClickListener {
                    dismiss()
                    cancel?.invoke()
                }
            }
            findViewById<TextView>(R.id.text_delete)?.run {
                setOnClickListener {
                    dismiss()
                    delete?.invoke()
                }
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // mBehavior is assigned in onCreateDialog, which runs before onStart.
        mBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        (this.rootView.parent as ViewGroup).removeView(this.rootView)
    }
}
