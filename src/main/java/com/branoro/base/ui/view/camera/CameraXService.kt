package com.branoro.base.ui.view.camera

import android.content.Context
import android.util.Size
import android.widget.LinearLayout

/**
 * CameraX接口
 */
interface CameraXService {
    /**
     * 初始化Camera
     */
    fun initCameraX()

    /**
     * 设置摄像头分辨率
     */
    fun setTargetResolution(size: Size)

    /**
     * 初始化相机View
     * @param context Context
     * @return LinearLayout
     */
    fun initCameraView(context: Context): LinearLayout

    /**
     * 翻转相机
     */
    fun toggleCamera()

    /**
     * 开关相机闪光灯
     *
     * @param enable true开，false关
     */
    fun toggleFlash(enable: Boolean? = null)

    /**
     * 拍照
     * @param callback OnImageCapturedCallback
     */
    fun takePicture(callback: OnImageCapturedCallback)

    /**
     * MORE拍照
     * @param count 最多拍照数量
     * @param callback OnImageCapturedCallback
     */
    fun takeMorePicture(count: Int, callback: OnImageCapturedCallback)

    /**
     * 闪光灯是否打开
     * @return Boolean
     */
    fun isFlashOpen(): Boolean

    /**
     * 设置是否自动闪光
     */
    fun setAutoFlashMode(isAutoOpenFlash: Boolean)
}
