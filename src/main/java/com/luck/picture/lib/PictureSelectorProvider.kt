/*
 * Builds an image-only gallery request for an activity and starts the picture selector with it. A
 * single Glide-backed engine draws every thumbnail and preview. turnSelctor chains the selection
 * limit and compression settings onto one request and starts it for a result, so the chosen images
 * reach the activity later instead of being returned by the call.
 */
package com.luck.picture.lib

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Opens the picture selector's album for the images a page may choose; the result comes back to
 * the activity under PictureConfig.CHOOSE_REQUEST.
 */
object PictureSelectorProvider {

    /** Draws the selector's grid, folders and previews with Glide; the selector opens only with one. */
    @JvmField
    val imageEngine: ImageEngine = object : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        // The long-image view and the completion callback are not used here: the preview is drawn
        // into the plain ImageView, and the callback is not called.
        override fun loadImage(context: Context, url: String, imageView: ImageView,
                               longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?) {
            Glide.with(context).load(url).into(imageView)
        }

        // Folder covers are centre-cropped to fill their cells, whereas loadImage keeps Glide's
        // default fit.
        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        // Grid cells are centre-cropped the same way, so images of different shapes fill equal
        // squares.
        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }
    }

    /**
     * Each call starts a new selection. maxSelectNum, compressQuality and compressSavePath are
     * passed on as given, with no range or null check here.
     */
    @JvmStatic
    fun turnSelctor(activity: Activity, maxSelectNum: Int, isCompress: Boolean, compressSavePath: String, compressQuality: Int) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(imageEngine)
            .maxSelectNum(maxSelectNum)
            .isCompress(isCompress)
            .compressQuality(compressQuality)
            .compressSavePath(compressSavePath)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
