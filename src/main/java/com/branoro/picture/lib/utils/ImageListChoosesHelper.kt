/*
 * Shows a three-column grid of pictures that the user can add to and reorder, and remove by
 * dropping an item on a red delete area inflated from a ViewStub. Call addDeleteView before
 * onCreate, because onCreate hands the delete view as it is at that moment to the drag callback.
 * onCreate then sets up the image loader, the grid and adapter, the animations and the
 * ItemTouchHelper, in that order. Picked media come in through onActivityResult or
 * setLocalMediaList, become EditRecipeItemBean entries with rising ids, are appended to the
 * adapter and scrolled into view. Events go to the host through imageListPickerHelperListener.
 */
package com.branoro.picture.lib.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.view.ViewStub
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.R
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.PictureFileUtils
import com.branoro.base.ui.toast.DisplayUtil
import com.branoro.picture.lib.adapter.AverageGapItemDecoration
import com.branoro.picture.lib.adapter.PicMgrAdapter
import com.branoro.picture.lib.bean.EditRecipeItemBean
import com.branoro.picture.lib.view.GlideImageLoader
import com.branoro.picture.lib.view.ImagePicker
import com.branoro.picture.lib.view.PicDragHelperCallback

import java.util.ArrayList

/**
 * 说明：图片显示、拖动 红色区域删除
 */
class ImageListChoosesHelper(val activity: Activity) {
    /**
     * Id for the next added item. It starts at 9 and goes up by one per item. It is never reset,
     * not even when onActivityResult replaces the whole list.
     */
    private var count = 9
    private var deleteAreaView: View? = null
    private var deleteIconView: ImageView? = null
    /**
     * The no-argument Handler binds to the looper of the thread that creates this helper, so the
     * delayed scroll runs on that thread.
     */
    private val mHandler = Handler()
    /**
     * Set only in onCreate. getItemCount and the add methods throw
     * UninitializedPropertyAccessException if they are called before it.
     */
    lateinit var mAdapter: PicMgrAdapter
    /**
     * Stays null until onCreate, so setNotAllowAllDelete called earlier has no effect.
     */
    var picDragHelperCallback: PicDragHelperCallback? = null
    var recyclerView: RecyclerView? = null
    private var mDelShowScaleAnim: ScaleAnimation? = null
    private var mDelHideScaleAnim: ScaleAnimation? = null
    private var mShowAction: AnimationSet? = null
    private var mHideAction: AnimationSet? = null
    var imageListPickerHelperListener: ImageListHelperListener? = null

    fun addDeleteView(stub: ViewStub) {
        // A ViewStub can be inflated only once, so calling this a second time on the same stub
        // throws.
        stub.setLayoutResource(R.layout.picture_midea_delete_area)
        deleteAreaView = stub.inflate()
        deleteIconView = deleteAreaView?.findViewById(R.id.delete_icon)
    }

    /**
     * @param recycler 展示图片的列表
     * @param itemHeight 每项显示高度
     */
    @JvmOverloads
    fun onCreate(recycler: RecyclerView, itemHeight: Float = 110F) {
        initImagePicker()
        // The adapter must exist before addDragDeleteListener, which passes mAdapter to the drag
        // callback. The animations must exist before the first drag event uses them.
        initViewAndAdapter(recycler, itemHeight)
        initDragDeleteAnim()
        addDragDeleteListener()
    }

    private fun initImagePicker() {
        val imagePicker = ImagePicker.getInstance()
        imagePicker.setImageLoader(GlideImageLoader.getInstance())
    }

    private fun initViewAndAdapter(recycler: RecyclerView, itemHeight: Float) {
        val context = activity
        recycler.setLayoutManager(GridLayoutManager(this.activity, 3))
        recycler.addItemDecoration(AverageGapItemDecoration(5f, 5f, 16f))
        // Converts the item height from dp to pixels, for example the default 110F, before the
        // adapter uses it.
        val height = DisplayUtil.dip2px(activity, itemHeight)
        mAdapter = PicMgrAdapter(context, height)
        val models = ArrayList<EditRecipeItemBean>()
        mAdapter.setList(models)
        recycler.setAdapter(mAdapter)
        this.recyclerView = recycler
        mAdapter.setPicClickListener(object : PicMgrAdapter.PicClickListener {
            override fun onAddClick(v: View) {
                imageListPickerHelperListener?.onAddClick(v)
            }

            override fun onPicClick(v: View, position: Int) {}
        })
    }

    private fun initDragDeleteAnim() {
        // Every scale factor here and in showScale and hideScale is 1.0, so these animations keep
        // the size unchanged. Only the alpha parts of the two sets change what is seen.
        mDelShowScaleAnim = ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mDelShowScaleAnim?.fillAfter = true
        mDelShowScaleAnim?.setDuration(150)
        mDelHideScaleAnim = ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        mDelHideScaleAnim?.setDuration(150)
        val showScale: Animation = ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val hideScale: Animation = ScaleAnimation(1.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        val delShowAlpha: Animation = AlphaAnimation(0.0f, 1.0f)
        val delHideAlpha: Animation = AlphaAnimation(1.0f, 0.0f)
        mShowAction = AnimationSet(true)
        mShowAction?.addAnimation(showScale)
        mShowAction?.addAnimation(delShowAlpha)
        mHideAction = AnimationSet(true)
        mHideAction?.addAnimation(hideScale)
        mHideAction?.addAnimation(delHideAlpha)
        mShowAction?.setDuration(150)
        mHideAction?.setDuration(150)
        // When the hide set ends, the area becomes INVISIBLE. It stays hidden but keeps its layout
        // space.
        mHideAction?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                deleteAreaView?.visibility = View.INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
    }

    fun setNotAllowAllDelete(notAllowAllDelete: Boolean) {
        picDragHelperCallback?.setNotAllowAllDelete(notAllowAllDelete)
    }

    private fun addDragDeleteListener() {
        val mCallback = PicDragHelperCallback(mAdapter, deleteAreaView)
        val helper = ItemTouchHelper(mCallback)
        helper.attachToRecyclerView(recyclerView)
        picDragHelperCallback = mCallback
        picDragHelperCallback?.setDragListener(object : PicDragHelperCallback.DragListener {
            override fun onDragStart() {
                // Clearing first stops a hide animation left over from the previous drag.
                // Visibility is set after that, so the area ends up shown.
                deleteAreaView?.clearAnimation()
                deleteAreaView?.visibility = View.VISIBLE
                deleteAreaView?.startAnimation(mShowAction)
            }

            // Puts the hint text, red background and icon back to the idle state for the next
            // drag. The host is told only when the item was dropped inside the area.
            override fun onDragFinish(isInside: Boolean) {
                if (deleteAreaView != null) {
                    deleteAreaView?.startAnimation(mHideAction)
                    val hintText = deleteAreaView?.findViewById<View>(R.id.tv_del_hint) as TextView
                    hintText.text = "拖动到此处删除"
                    deleteAreaView?.setBackgroundColor(Color.parseColor("#FF3B30"))
                    deleteIconView?.setImageResource(R.drawable.picture_midea_best_ic_del)
                }
                if (isInside) {
                    imageListPickerHelperListener?.onDragFinish(isInside)
                }
            }

            override fun onDragAreaChange(isInside: Boolean, toIdle: Boolean) {
                // The drag going idle changes nothing here; onDragFinish handles the reset.
                if (toIdle) return
                // Entering the area switches to the release hint, a darker background and a 100 ms
                // vibration request. Leaving it restores the idle hint and colour.
                if (isInside) {
                    deleteIconView?.setImageResource(R.drawable.picture_midea_best_ic_del)
                    if (deleteAreaView != null) {
                        deleteAreaView?.startAnimation(mDelShowScaleAnim)
                        val hintText = deleteAreaView?.findViewById<View>(R.id.tv_del_hint) as TextView
                        hintText.text = "松手即可删除"
                        deleteAreaView?.setBackgroundColor(Color.parseColor("#CCBE0A00"))
                        deleteAreaView?.context?.let { ShakeUtil.vibrator(it, 100) }
                    }
                } else {
                    deleteIconView?.setImageResource(R.drawable.picture_midea_best_ic_del)
                    val hintText = deleteAreaView?.findViewById<View>(R.id.tv_del_hint) as TextView
                    hintText.text = "拖动到此处删除"
                    deleteAreaView?.setBackgroundColor(Color.parseColor("#FF3B30"))
                    deleteAreaView?.startAnimation(mDelHideScaleAnim)
                }
            }
        })
    }

    fun setResultData(data: Intent?) {
        // PictureSelector reads the list of chosen media out of the result Intent.
        val selectList = PictureSelector.obtainMultipleResult(data)
        addToSelectImageList(selectList)
    }

    /**
     * Null or empty input is ignored, so neither the scroll nor the listener callback runs.
     */
    fun setLocalMediaList(data: List<LocalMedia>?) {
        data?.apply {
            if (isNotEmpty())
                addToSelectImageList(this as MutableList<LocalMedia>)
        }
    }

    fun getItemCount(): Int = mAdapter.getItemCount()
    /**
     * Scrolls to the last index, mAdapter.getItemCount() - 1, 300 ms after the call, on mHandler's
     * thread.
     */
    fun recyclerScrollToEnd() {
        recyclerView?.apply {
            mHandler.postDelayed({
                this.smoothScrollToPosition(mAdapter.getItemCount() - 1)
            }, 300L)
        }
    }

    /**
     * Adds an item that has only a path; width and height are not set. The item takes the current
     * count, then count goes up by one.
     */
    fun addEditRecipeItemBean(path: String) {
        mAdapter.addItem(EditRecipeItemBean().apply {
            this.id = count
            this.path = path
        })
        count++
    }

    fun addEditRecipeItemBean(localMedia: LocalMedia) {
        mAdapter.addItem(EditRecipeItemBean().apply {
            this.id = count
            val pictureType = localMedia.pictureType
            // heic 图片需先转换后再保存
            if (pictureType.contains("hei")) {
                // A HEIC-type item gets a new file named by the current time in milliseconds. The
                // item then points to that converted file, not to the original path.
                val path = PictureFileUtils.createDir(activity, "${System.currentTimeMillis()}.png", null)
                Utils.convertToJpg(localMedia.path, path)
                this.path = path
            } else {
                // 使用压缩路径
                this.path = localMedia.compressPath
            }
            // 图像宽高
            height = localMedia.height
            width = localMedia.width
        })
        count++
    }

    fun addToSelectImageList(selectList: MutableList<LocalMedia>) {
        // An empty list does nothing. For a non-empty list, the scroll and the callback run once
        // per batch, not once per item.
        if (selectList.size > 0) {
            selectList.forEach {
                addEditRecipeItemBean(it)
            }
            recyclerScrollToEnd()
            imageListPickerHelperListener?.onAddToSelectImageList()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result code is checked before the request code. RESULT_OK from the album request and
        // from the camera request are handled the same way.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    /*相册图片*/
                    AlbumManager.ALBUM_TYPE_PHOTO -> {
                        setResultData(data)
                    }
                    /*相机拍摄*/
                    AlbumManager.ALBUM_TYPE_CAMERA -> {
                        setResultData(data)
                    }
                }
            }
            /*预览页删除图片后返回*/
            1005 -> {
                // A result code of 1005 together with request code 1003 replaces the whole adapter
                // list with the serialized list stored under extra_image_items.
                if (requestCode == 1003 && data != null) {
                    val addItems = data.getSerializableExtra("extra_image_items") as ArrayList<EditRecipeItemBean>
                    mAdapter.setList(addItems)
                }
            }
        }
    }
}
