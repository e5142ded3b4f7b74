package com.luck.picture.lib

import android.app.Activity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * Opens the picture selector's album for the images a page may choose; the result comes back to
 * the activity under PictureConfig.CHOOSE_REQUEST.
 */
object PictureSelectorProvider {

    @JvmStatic
    fun turnSelctor(activity: Activity, maxSelectNum: Int, isCompress: Boolean, compressSavePath: String, compressQuality: Int) {
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .maxSelectNum(maxSelectNum)
            .isCompress(isCompress)
            .compressQuality(compressQuality)
            .compressSavePath(compressSavePath)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
