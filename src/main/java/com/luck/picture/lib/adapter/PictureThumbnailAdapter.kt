/*
 * Binds a strip of small media thumbnails and highlights the one whose path matches the item
 * passed to setCurrItem. Each bind first picks the file to show. A compressed file comes first,
 * then a cut file, then the original path. An http address that was already downloaded is replaced
 * by its local file. Uncompressed GIFs and other non-video media are decoded to 64 by 64 bitmaps.
 * Local videos go straight to the image loader. Remote video frames are fetched in the background
 * and tagged on the view, so a recycled row ignores late results.
 */
package com.luck.picture.lib.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.download.DownLoadManager
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.util.VideoUtil
import com.branoro.base.http.io2Main
import com.branoro.base.image.MImageLoader
import com.branoro.base.image.mimage.MDiskCacheStrategy
import com.branoro.base.image.mimage.animation.MAnimation
import com.branoro.base.image.mimage.targets.MBitmapSimpleTarget
import com.branoro.base.ui.mvp.util.RxLifecycleUtils
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe

class PictureThumbnailAdapter(
    val lifecycleOwner: LifecycleOwner, data: List<LocalMedia>
) : BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.picture_preview_tiny_item, data) {

    /**
     * This is the selected item, matched by path in convert; while it is null, the selection
     * background is left untouched.
     */
    private var currentItem:LocalMedia?=null




    override fun convert(holder: BaseViewHolder, media: LocalMedia) {
        val ivThumbnail = holder.getView<ImageView>(R.id.iv_thumbnail)
        // Clears the url tag, so a remote video frame still loading for this view's previous item
        // is not applied to it.
        ivThumbnail.setTag(R.id.iv_thumbnail, null)
        val viewSelectedBg = holder.getView<View>(R.id.view_selected_bg)

        currentItem?.apply {
            viewSelectedBg.visibility=if (path==media.path) View.VISIBLE else View.GONE
        }

        //获取显示地址
        var path=if (media.isCut && !media.isCompressed) {
            // 裁剪过
            media.cutPath
        } else if (media.isCompressed || (media.isCut && media.isCompressed)) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过的图片为准
            media.compressPath

        } else {
            // 原图
            media.path
        }
        // An http address whose file has already been downloaded is shown from the local copy
        // instead.
        if (path.startsWith("http") && DownLoadManager.getInstance().isFileExist(path)){
            path= DownLoadManager.getInstance().getFilePath(path)
        }
        val pictureType=media.pictureType
        // Uncompressed GIFs are decoded as a single 64 by 64 bitmap and set by hand, so the view
        // shows a still frame.
        if (PictureMimeType.isGif(pictureType) && !media.isCompressed){
            MImageLoader.with(mContext).load(path).asBitmap().error(R.drawable.image_placeholder)
                .placeholder( R.drawable.image_placeholder).diskCacheStrategy(MDiskCacheStrategy.createMStrategy(2))
                .into(object:MBitmapSimpleTarget(64,64){
                    override fun onResourceReady(
                        resource: Bitmap?,
                        mAnimation: MAnimation<in Bitmap>?
                    ) {
                        resource?.apply {
                            ivThumbnail.setImageBitmap(this)
                        }
                    }
                })

        }else if (PictureMimeType.isPictureType(pictureType)==2){
            //视频
            if (path.startsWith("http")){
                // Frames of remote videos are fetched through VideoUtil rather than the image
                // loader.
                getNetVideoBitmapAndShow(path,ivThumbnail)
            }else{
                MImageLoader.with(mContext).load(path).centerCrop().error(R.drawable.image_placeholder)
                    .placeholder( R.drawable.image_placeholder).diskCacheStrategy(
                        MDiskCacheStrategy.createMStrategy(4)).into(ivThumbnail)
            }
        }else{
            MImageLoader.with(mContext).load(path)
                .asBitmap().diskCacheStrategy(MDiskCacheStrategy.createMStrategy(1))
                .into(object:MBitmapSimpleTarget(64,64){
                    override fun onResourceReady(
                        resource: Bitmap?,
                        mAnimation: MAnimation<in Bitmap>?
                    ) {
                        resource?.apply {
                            ivThumbnail.setImageBitmap(this)
                        }
                    }
                })
        }


    }




    /**
     * Ignores a repeat of the current path; otherwise it rebinds every row so the background moves
     * to the new item.
     */
    fun setCurrItem(item:LocalMedia){
        if (currentItem!=null && item.path==currentItem?.path)
            return
        currentItem=item
        if ( data.isNotEmpty())
            notifyDataSetChanged()

    }


    private fun getNetVideoBitmapAndShow(url:String,imageView:ImageView){
        imageView.setTag(R.id.iv_thumbnail, url)
        // The frame is emitted once, and the stream is bound to lifecycleOwner through
        // RxLifecycleUtils.
        Observable.create(ObservableOnSubscribe<Bitmap> {
            it.onNext(VideoUtil.getNetVideoBitmap(url))
        }).io2Main().`as`(RxLifecycleUtils.bindLifecycle(lifecycleOwner))
            .subscribe(
                { it ->
                    if (imageView.getTag(R.id.iv_thumbnail) == url)
                        // Sets the frame only if the view's tag still holds this url, meaning the
                        // view was not rebound in the meantime.
                        imageView.setImageBitmap(it)
                },
                {
                    // Failures are only logged, and the view keeps whatever it already showed.
                    it.printStackTrace()
                }
            )
    }
}
