/*
 * Declares the media calls a Weex page can make. For images they are save to album, preview,
 * metadata, compress and choose. For videos they are save, preview, details and choose. Audio has
 * record start and stop plus play, pause and stop, and there are also code scanning and sharing.
 * Each takes the page's JSON parameter string with a success and a failure callback. The preview,
 * choose, scan and share calls are marked uiThread = true.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

/**
 * Pictures, videos, audio, code scanning and system share for the pages.
 */
interface IMediaBridge {
    @JSMethod
    fun saveImageToPhotosAlbum(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun previewImage(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun getImageMetaData(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun compressImage(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun chooseImage(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun saveVideoToPhotosAlbum(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun previewVideo(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun getVideoDetails(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun chooseVideo(param: String, callback: JSCallback, callbackFail: JSCallback)

    /**
     * Recording has its own start and stop pair, apart from the play, pause and stop calls for
     * playback.
     */
    @JSMethod
    fun startRecord(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopRecord(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun playAudio(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun pauseAudio(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun stopAudio(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun scanCode(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod(uiThread = true)
    fun openShare(param: String, callback: JSCallback, callbackFail: JSCallback)
}
