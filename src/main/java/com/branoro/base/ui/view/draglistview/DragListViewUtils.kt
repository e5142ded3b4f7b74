/*
 * Holds the resource ids the drag list inflates and binds, each a var so it can be changed before
 * views are created, plus helpers that style the list and control the item shake. setViewLayout
 * turns the configured dp values into pixels and writes only the values that are set. The shake
 * helpers walk every adapter position through the layout manager and act only on items that
 * currently have a view.
 */
package com.branoro.base.ui.view.draglistview

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.branoro.base.ui.R

object DragListViewUtils {
    /**
     * 容器的布局id
     */
    var containerLayoutId = R.layout.base_ui_drag_list_view

    /**
     * listView的item的布局id
     */
    var dragListViewItemId = R.layout.base_ui_drag_list_view_item

    /**
     * 容器中拖拽列表RecyclerView的id
     */
    var dragListViewId = R.id.rlDrag

    /**
     * 占位图resId
     */
    var placeholderImgId: Int? = null;

    /**
     * 错误图资源
     */
    var errorImgId: Int? = null;

    /**
     * 设置DragListView的样式
     * @param[view] 需要设置样式的组件
     * @param[config] 样式配置
     */
    fun setViewLayout(view: View?, config: LayoutConfig) {
        // Returns without changes when the view or its layout params are null; any null field in
        // config leaves the matching value as it was.
        val layoutParams = view?.layoutParams ?: return
        //宽度设置
        config.width?.let {
            // The value is in dp; for example, a width of 100 becomes 300 px on a screen with
            // density 3.
            layoutParams.width = SizeUtils.dp2px(it)
        }
        //高度设置
        config.height?.let {
            layoutParams.height = SizeUtils.dp2px(it)
        }

        //外边距设置
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            config.marginStart?.let {
                layoutParams.setMarginStart(SizeUtils.dp2px(it))
            }
            config.marginEnd?.let {
                layoutParams.setMarginEnd(SizeUtils.dp2px(it))
            }
            config.marginTop?.let {
                layoutParams.topMargin = SizeUtils.dp2px(it)
            }
            config.marginBottom?.let {
                layoutParams.bottomMargin = SizeUtils.dp2px(it)
            }
        }
    }

    /**
     * 开始抖动动画
     */
    fun startShakeAnimation(dragListView: RecyclerView) {
        val layoutManager = dragListView?.layoutManager
        if (layoutManager != null) {
            // itemCount counts adapter items, not attached views, so findViewByPosition returns
            // null for positions scrolled off screen and those are skipped.
            val childCount = layoutManager?.itemCount ?: 0
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childView = layoutManager?.findViewByPosition(i)
                    if (childView != null) {
                        // The adapter position i is passed along with the view, so the animation
                        // can differ from one item to the next.
                        if (childView.animation == null) {
                            //只有条目的抖动为空的时候才添加，防止重复添加
                            ShakeXUtils.start(childView, i);
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止抖动动画
     */
    fun clearShakeAnimation(dragListView: RecyclerView) {
        val layoutManager = dragListView?.layoutManager
        if (layoutManager != null) {
            val childCount = layoutManager?.itemCount ?: 0
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childView = layoutManager?.findViewByPosition(i)
                    // Only items that have an animation are touched; with no such item, neither
                    // stopAll nor clearAnimation is called.
                    if (childView != null && childView.animation != null) {
                        ShakeXUtils.stopAll()
                        childView.clearAnimation();
                    }
                }
            }
        }
    }


}
