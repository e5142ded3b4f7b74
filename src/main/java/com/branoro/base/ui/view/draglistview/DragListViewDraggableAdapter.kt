/*
 * Binds UIDragItem rows for a draggable list and styles each row from a DragViewConfig: text size
 * and color, row height, margins, icon size and the delete tag. Icons and a custom tag image load
 * through MImageLoader with full disk caching, plus placeholder and error images when
 * DragListViewUtils provides them. The row layout id also comes from DragListViewUtils.
 */
package com.branoro.base.ui.view.draglistview

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.branoro.base.image.MImageLoader
import com.branoro.base.image.mimage.MDiskCacheStrategy

class DragListViewDraggableAdapter(data: MutableList<UIDragItem> = arrayListOf()) :
    BaseItemDraggableAdapter<UIDragItem, BaseViewHolder>(DragListViewUtils.dragListViewItemId, data) {
    /**
     * convert reads this on every bind, so a new config set via setConfig reaches each row the
     * next time it is bound.
     */
    private var config = DragViewConfig()
    fun setConfig(config: DragViewConfig) {
        this.config = config
    }

    override fun convert(helper: BaseViewHolder, item: UIDragItem) {
        val tvLabel = helper.getView<TextView>(R.id.tvLabel)
        // Config sizes are in dp and converted to px here, e.g. textSize 14 on a density-2 screen
        // gives 28px.
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, SizeUtils.dp2px(config.textSize).toFloat())
        // An unparsable textColor is printed and the row keeps its previous text color.
        try {
            tvLabel.setTextColor(Color.parseColor(config.textColor))

        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An itemViewHeight of -1 or less leaves the layout's own row height.
        if (config.itemViewHeight > -1) {
            helper.itemView.layoutParams.height = SizeUtils.dp2px(config.itemViewHeight)
        }
        (helper.itemView.layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(config.itemViewMarginTop)
        (helper.itemView.findViewById<View>(R.id.ivIcon).layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(config.imageMarginTop)
        (helper.itemView.findViewById<View>(R.id.tvLabel).layoutParams as MarginLayoutParams).topMargin = SizeUtils.dp2px(config.textMarginTop)
        val ivIcon = helper.getView<ImageView>(R.id.ivIcon)
        ivIcon.layoutParams.width = SizeUtils.dp2px(config.imageSize)
        // The icon is square: its height copies the width.
        ivIcon.layoutParams.height = ivIcon.layoutParams.width
        (helper.itemView.findViewById<View>(R.id.ivTag).layoutParams as MarginLayoutParams).leftMargin = ivIcon.layoutParams.width - helper.itemView.findViewById<View>(R.id.ivTag).layoutParams.width / 2
        helper.setText(R.id.tvLabel, item.label)
        // The delete tag shows only when both the config and the item are editable.
        helper.setVisible(R.id.ivTag, config.isEditable && item.isEditable)
        // Clicks on the tag go to the adapter's child-click listener rather than the row click.
        helper.addOnClickListener(R.id.ivTag)

        //设置图片
        loadImage(ivIcon, item.imageSrc)
        // A visible tag uses the default delete drawable when editIcon is empty; otherwise
        // editIcon is loaded like any other image.
        if (helper.itemView.findViewById<View>(R.id.ivTag).visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(config.editIcon)) {
                helper.itemView.findViewById<ImageView>(R.id.ivTag).setImageResource(R.drawable.base_ui_drag_del)
            } else config.editIcon?.let {
                val view = helper.itemView.findViewById<ImageView>(R.id.ivTag)
                loadImage(view, it)
            }
        }
    }

    private fun loadImage(imageView: ImageView, imageSrc: String?) {

        MImageLoader.with(imageView.context)
            .load(imageSrc)
            .diskCacheStrategy(MDiskCacheStrategy.createMStrategy(MDiskCacheStrategy.ALL)).apply {
            // Placeholder and error images are applied only when DragListViewUtils has ids set.
            DragListViewUtils.placeholderImgId?.let {
                placeholder(it)
            }
            DragListViewUtils.errorImgId?.let {
                error(it)
            }
        }
            .fitCenter()
            .into(imageView)
    }
}
