/*
 * Builds a grid of draggable items inside an inflated container and switches it between an
 * editable mode, where items can be dragged and shake, and a read-only mode. initView inflates the
 * container and finds the RecyclerView, so it must run before any other method. configView creates
 * the adapter on its first call and refills it on later calls, then sets a grid layout manager and
 * sets up dragging and shaking from the editable flag. Before configView has created the adapter,
 * the listener setters and data methods do nothing, while getAdapter and getData throw.
 */
package com.branoro.base.ui.view.draglistview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener

class DragListViewServiceImpl : DragListViewService {
    /**
     * Set only in initView; reading any of these lateinit fields before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private lateinit var dragListView: RecyclerView
    private lateinit var containerView: View
    /**
     * Null until the first configView, then the same instance is kept and only its data changes.
     */
    private var adapter: DragListViewDraggableAdapter? = null
    /**
     * Built on the first editable configuration and reused afterwards, so each later switch back
     * to editable reattaches the same helper.
     */
    private var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        /**
         * 创建接口的实现类实例
         */
        fun newInstance(): DragListViewService = DragListViewServiceImpl()
    }

    override fun initView(context: Context): LinearLayout {
        mContext = context
        // Inflated without a parent, so the root's XML layout params are not applied until the
        // caller adds it to a parent.
        containerView = LayoutInflater.from(context).inflate(DragListViewUtils.containerLayoutId, null)
        dragListView = containerView.findViewById(DragListViewUtils.dragListViewId)
        // The cast throws ClassCastException if the container layout's root view is not a
        // LinearLayout.
        return containerView as LinearLayout
    }

    override fun configView(config: DragViewConfig?) {
        // Leaving edit mode first stops any shake that is running on the currently visible items.
        if (!config!!.isEditable) {
            //清除抖动的动画
            DragListViewUtils.clearShakeAnimation(dragListView);
        }
        if (config?.layoutConfig != null) {
            DragListViewUtils.setViewLayout(dragListView, config?.layoutConfig!!);
        }
        var _adapter = adapter;
        if (_adapter == null) {
            _adapter = DragListViewDraggableAdapter(config?.listData!!)
            adapter = _adapter
            dragListView.adapter = _adapter;
        } else {
            // The new items are copied before the clear, so they are kept even when
            // config.listData is the same list object the adapter already holds.
            val newData = (config?.listData ?: mutableListOf()).toList()
            _adapter.data.clear();
            _adapter.data.addAll(newData)
        }
        // A new GridLayoutManager replaces the old one on every call, with spanCount as the column
        // count.
        dragListView.layoutManager = config?.let {
            GridLayoutManager(mContext, config?.spanCount)
        };
        if (_adapter != null) {
            //配置拖拽
            config?.let {
                // Runs after the adapter field is set, because configDrag builds its drag callback
                // from that field.
                configDrag(it.isEditable);
            }
            config?.let {
                _adapter.setConfig(it)
            }
            // A full refresh is needed because the data list was changed directly rather than
            // through the adapter's notifying methods.
            _adapter.notifyDataSetChanged();
        }
        if (config!!.isEditable) {
            // Posted so the shake starts after the pending layout pass, when findViewByPosition
            // can return the newly bound item views.
            dragListView.post {
                DragListViewUtils.startShakeAnimation(dragListView)
            }
        }
    }

    /**
     * 配置拖拽
     */
    private fun configDrag(isEditable: Boolean) {
        if (isEditable) {
            //可编辑状态
            if (itemTouchHelper == null) {
                //条目拖拽处理类
                val callback = ItemDragAndSwipeCallback(adapter);
                itemTouchHelper = ItemTouchHelper(callback)
            }
            // Calling attachToRecyclerView again with the same RecyclerView is a no-op, so
            // repeated editable configurations do not stack helpers.
            itemTouchHelper?.let {
                //关联拖拽
                it.attachToRecyclerView(dragListView);
                //设置条目可拖拽
                adapter?.enableDragItem(it);
            }
        } else {
            //不可编辑状态，取消拖拽事件
            adapter?.disableDragItem();
        }
    }

    override fun replaceData(data: MutableList<UIDragItem>) {
        adapter?.replaceData(data)
    }

    override fun deleteData(position: Int) {
        adapter?.remove(position)
    }

    override fun setOnItemDeleteListener(listener: DragListViewClickEventListener) {
        // A click on a registered child view is reported to the listener; if no item exists at
        // that position, the listener is not called.
        adapter?.setOnItemChildClickListener { _, view, position ->
            listener.onClickEvent(view, position, adapter?.getItem(position) ?: return@setOnItemChildClickListener)
        }
    }

    override fun setOnItemClickListener(listener: DragListViewClickEventListener) {
        adapter?.setOnItemClickListener { _, view, position ->
            listener.onClickEvent(view, position, adapter?.getItem(position) ?: return@setOnItemClickListener)
        }
    }

    override fun setOnItemDragListener(listener: DragListViewDragEventListener) {
        adapter?.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragEnd(holder: RecyclerView.ViewHolder, position: Int) {
                listener.onDragEventEnd(holder, position, adapter?.getItem(position) ?: return)
            }

            override fun onItemDragStart(holder: RecyclerView.ViewHolder, position: Int) {
                // Starting the shake here is cheap when it is already running, because
                // startShakeAnimation skips items that already have an animation.
                DragListViewUtils.startShakeAnimation(dragListView)
                listener.onDragEventStart(holder, position, adapter?.getItem(position) ?: return)
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }
        }
        )
    }

    override fun getAdapter(): BaseItemDraggableAdapter<UIDragItem, BaseViewHolder> {
        return adapter!!
    }

    override fun getData(): MutableList<UIDragItem> {
        return adapter?.data!!
    }

    override fun getListVew(): RecyclerView {
        return dragListView;
    }

}
