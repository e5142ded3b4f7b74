/*
 * Reports how a capture ended: the saved file path on success, or the failure's Throwable.
 */
package com.branoro.base.ui.view.camera

/**
 * 拍照结果回调
 */
interface OnImageCapturedCallback {

    fun onCaptureSuccess(path:String)

    fun onError(exception: Throwable)
}
