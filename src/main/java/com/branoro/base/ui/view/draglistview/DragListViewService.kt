/*
 * Declares what a drag-sortable list component provides: build its view from a Context, apply a
 * DragViewConfig, read or replace the items and the adapter, delete by position, and register
 * drag, click and delete listeners. Clicks and deletes share the DragListViewClickEventListener
 * type.
 */
package com.branoro.base.ui.view.draglistview

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

interface DragListViewService {
    fun initView(mContext: Context): LinearLayout
    /**
     * The config defaults to a new DragViewConfig.
     */
    fun configView(config: DragViewConfig? = DragViewConfig())
    fun deleteData(position: Int)
    fun getListVew(): RecyclerView
    fun getData(): MutableList<UIDragItem>
    fun getAdapter(): BaseItemDraggableAdapter<UIDragItem, BaseViewHolder>
    /**
     * The default argument is a new empty list.
     */
    fun replaceData(data: MutableList<UIDragItem> = arrayListOf())
    //拖拽事件监听
    fun setOnItemDragListener(listener:DragListViewDragEventListener)
    fun setOnItemClickListener(listener: DragListViewClickEventListener)
    fun setOnItemDeleteListener(listener: DragListViewClickEventListener)
}
