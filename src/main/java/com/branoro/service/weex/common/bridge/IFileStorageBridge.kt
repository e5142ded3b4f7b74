/*
 * Declares the eleven file calls a Weex page can make: save, delete, list, existence check, copy,
 * append, make folder, read, rename, zip and unzip. Each takes the page's JSON parameter string
 * and answers through callback on success or through callbackFail on failure.
 */
package com.branoro.service.weex.common.bridge

import com.taobao.weex.annotation.JSMethod
import com.taobao.weex.bridge.JSCallback

/**
 * Files of the Weex app: every path is relative to the app's folder and must stay inside it.
 */
interface IFileStorageBridge {
    @JSMethod
    fun saveFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun deleteFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun getFileList(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun isFileExist(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun copyFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun appendFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun makeDir(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun readFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun renameFile(param: String, callback: JSCallback, callbackFail: JSCallback)

    /**
     * zip and unzip share the same parameter string and callback shape as the other file calls.
     */
    @JSMethod
    fun zip(param: String, callback: JSCallback, callbackFail: JSCallback)

    @JSMethod
    fun unzip(param: String, callback: JSCallback, callbackFail: JSCallback)
}
