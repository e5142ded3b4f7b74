/*
 * Holds the camera settings as shared, mutable fields on one singleton object, so a change made by
 * any caller is seen by every reader in the process.
 */
package com.branoro.base.ui.view.camera

import android.util.Size
import androidx.camera.core.ImageCapture
import com.branoro.base.ui.R

/**
 * 封装CameraX参数
 */
object CameraXConfig {
    /**
     * 最大拍摄数量
     */
    var maxShootCount: Int = 20
    /**
     * 打开前置相机
     */
    var openFrontCamera: Boolean = true
    var saveFolderPath: String = "PreViewPhotos"

    /**
     * Flash mode: 0 when auto flash is enabled, 2 otherwise
     */
    var flashMode: Int = ImageCapture.FLASH_MODE_OFF
    var isAutoFocus: Boolean = true
    var isAutoFlash: Boolean = false
        set(value) {
            // Only this setter keeps the two fields in step: true gives FLASH_MODE_AUTO and false
            // gives FLASH_MODE_OFF. A later direct write to flashMode leaves isAutoFlash
            // unchanged.
            flashMode = if (value) ImageCapture.FLASH_MODE_AUTO else ImageCapture.FLASH_MODE_OFF
            field = value
        }
    var cameraContainerLayoutId: Int = R.layout.base_ui_camera_x_view
    var previewViewId: Int = R.id.viewFinder
    /**
     * Null means no resolution has been chosen here.
     */
    var targetResolution: Size? = null

    /**
     * Presets are portrait width-by-height pairs (width smaller than height) of the Size type, so
     * any of them can be assigned to targetResolution.
     */
    val P480 = Size(480, 640)
    val P720 = Size(720, 1280)
    val P1080 = Size(1080, 1920)
    val K4 = Size(2160, 3840)
    /**
     * 图片压缩比例
     */
    var compressRatio: Float = 1f

    var needSaveToAlbum = true
}
