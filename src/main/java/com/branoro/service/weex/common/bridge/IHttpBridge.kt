/*
 * Declares the file upload and download calls that Weex JavaScript can invoke, each taking a
 * parameter string plus success and failure callbacks.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

interface IHttpBridge {
    /**
     * 上传文件
     */
    @JSMethod
    fun uploadFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    /**
     * 下载文件
     */
    @JSMethod
    fun downloadFile(param: String, callback: JSCallback, callbackFail: JSCallback)
}
