/*
 * Bridges Weex JavaScript calls for multipart file upload and file download onto the EHttp client.
 * Each method parses a JSON parameter string and copies its "header" object (and, for upload, its
 * "formData" object) into string maps. It then builds an EHttp request and reports through two
 * JSCallbacks: success receives a JSON string, and failure goes through invokeError with a
 * Constant code. Exceptions thrown while parsing or building the request are reported with the
 * JSON-parse code, while network errors arrive later through the EHttp error lambda.
 */
package com.branoro.service.weex.common.bridge.impl

import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IHttpBridge
import com.branoro.service.weex.common.util.Constant
import com.valratra.library.core.EHttp
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback
import android.net.Uri
import org.json.JSONObject

class DefaultHttpBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IHttpBridge {

    /**
     * Missing keys in param become empty strings through optString, so an absent "filePath" still
     * reaches getWeexAppFile and is then rejected by the exists check.
     */
    override fun uploadFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val paramsObj = JSONObject(param)
            val url = paramsObj.optString("url")
            val path = paramsObj.optString("filePath")
            val uploadFile = getWeexAppFile(path)
            val name = paramsObj.optString("name")
            val headers = paramsObj.optJSONObject("header") ?: JSONObject()
            val heads = HashMap<String, String>()
            headers.keys().forEach { key ->
                heads[key] = headers.optString(key)
            }

            val formData = paramsObj.optJSONObject("formData") ?: JSONObject()
            val form = HashMap<String, String>()
            formData.keys().forEach { key ->
                form[key] = formData.optString(key)
            }

            val timeOut = paramsObj.optLong("timeout")

            // A request is sent only when the resolved file exists; otherwise the file-not-exist
            // code is reported and no network call is made.
            if (uploadFile.exists()) {
                EHttp {
                    baseUrl = url
                    type = "POST"
                    // The body carries the name parameter, every formData entry and the file under
                    // the part key "upload_file".
                    data = {
                        this("name", name)
                        this.data = form
                        file = {
                            this(
                                "upload_file",
                                "multipart/form-data",
                                uploadFile
                            )
                        }
                    }
                    header = {
                        this.data = heads
                    }
                }.go<String>({ s ->
                    val ret = JSONObject()
                    // On success JS receives {"value": <response string>}.
                    ret.put("value", s)
                    callback.invoke(ret.toString())
                }, { call, e ->
                    call.cancel()
                    invokeError(callbackFail, Constant.CODE_UPLOAD_FAIL, "上传失败[${e.message}]")
                }, { v, l ->

                })
            } else {
                invokeError(callbackFail, Constant.CODE_FILE_NOT_EXIST, "文件不存在")
            }
        }
            .onFailure {
                invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
            }

    }

    override fun downloadFile(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val paramsObj = JSONObject(param)
            val url = paramsObj.optString("url")
            val headers = paramsObj.optJSONObject("header") ?: JSONObject()
            val timeOut = paramsObj.optLong("timeout")

            val heads = HashMap<String, String>()
            // For a path ending "/a/b.tar.gz" the last segment is "b.tar.gz", fileEx is ".gz" and
            // the file name becomes something like "1234567890123.gz"; a segment without a dot
            // gives no extension.
            val lastSegment = Uri.parse(url).lastPathSegment ?: ""
            val fileEx = if (lastSegment.contains(".")) {
                val lastPointIndex = lastSegment.lastIndexOf(".")
                lastSegment.substring(lastPointIndex)
            } else ""
            // 以时间戳加上url中的扩展名作为下载文件名
            val fileName = "${System.currentTimeMillis()}${fileEx}"
            headers.keys().forEach { key ->
                heads[key] = headers.optString(key)
            }
            EHttp {
                baseUrl = url
                header = {
                    this.data = heads
                }
                // Downloads are written into the "downFiles" app folder.
                download = {
                    fileDir = getWeexAppFolder("downFiles", true).absolutePath
                    this.fileName = fileName
                }
            }
                .download({ s ->
                    val ret = JSONObject()
                    // Only the generated file name is returned, not the absolute path under
                    // downFiles.
                    ret.put("filePath", fileName)
                    callback.invoke(ret.toString())
                }, { call, e ->
                    call.cancel()
                    invokeError(callbackFail, Constant.CODE_DOWNLOAD_FAIL, "下载失败[${e.message}]")
                }, { v, l ->

                })
        }.onFailure {
            invokeError(callbackFail, Constant.CODE_JSON_PARSE, "json解析失败")
        }
    }
}
