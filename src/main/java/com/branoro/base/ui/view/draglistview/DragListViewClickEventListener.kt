/*
 * Receives the clicked view, its adapter position and the item bound there.
 */
package com.branoro.base.ui.view.draglistview

import android.view.View

/**
 * 列表项点击监听
 */
interface DragListViewClickEventListener {
    fun onClickEvent(view: View, position: Int, uiDragItem: UIDragItem)
}
