/*
 * Brackets a row drag: called when it starts and when it ends, each time with the row's holder,
 * adapter position and bound item.
 */
package com.branoro.base.ui.view.draglistview

import androidx.recyclerview.widget.RecyclerView

/**
 * 拖拽开始/结束监听
 */
interface DragListViewDragEventListener  {
    fun onDragEventStart(viewHolder: RecyclerView.ViewHolder, position: Int, uiDragItem: UIDragItem)

    fun onDragEventEnd(viewHolder: RecyclerView.ViewHolder, position: Int, uiDragItem: UIDragItem)
}
