package com.branoro.base.ui.view.draglistview

import android.content.Context
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder

interface DragListViewService {
    fun initView(mContext: Context?): LinearLayout
    /**
     * The config defaults to null.
     */
    fun configView(config: DragViewConfig? = null)
    fun deleteData(position: Int)
    fun getListVew(): RecyclerView
    fun getData(): MutableList<UIDragItem>
    fun getAdapter(): BaseItemDraggableAdapter<UIDragItem, BaseViewHolder>
    /**
     * Calling with no argument replaces the data with an empty list.
     */
    fun replaceData(data: MutableList<UIDragItem> = arrayListOf())
    //拖拽事件监听
    fun setOnItemDragListener(listener:DragListViewDragEventListener)
    fun setOnItemClickListener(listener: DragListViewClickEventListener)
    /**
     * Delete events reuse the click listener interface.
     */
    fun setOnItemDeleteListener(listener: DragListViewClickEventListener)
}
