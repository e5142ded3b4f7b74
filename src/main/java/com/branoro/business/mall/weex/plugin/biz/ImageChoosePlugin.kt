/*
 * Lets a web page shown in a MallWebView pick images from the album or take a photo, then sends
 * the chosen files back to that page. go2ChoosePhoto and go2TakePhoto each store the request's
 * callbackId and check storage or camera permission, asking for it through an explanation dialog
 * when needed. They then open a picker that compresses into compressDir. The picker's activity
 * result must be passed to postChooseResult, which builds the reply from callbackId, isSingle and
 * isNeedBase64, so a newer request overwrites what an older pending one will use.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.util.Base64
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureSelectorProvider
import com.luck.picture.lib.config.PictureMimeType
import com.branoro.business.mall.weex.plugin.MallWebView
import com.branoro.business.mall.weex.plugin.Status
import com.taldaren.common.utils.permission.PermissionExplanation
import java.io.File
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

/**
 * @Description 相册/拍照
 */
class ImageChoosePlugin(val context: Activity, val webView: MallWebView) {
    private val format = DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).apply {
        roundingMode = RoundingMode.FLOOR
    }
    /**
     * Shared request state: the request methods write it and postChooseResult reads it.
     */
    private var callbackId = ""
    private var isSingle = false
    private var isNeedBase64 = true
    /**
     * Album and camera results are both compressed into this subfolder of the app's external
     * pictures path.
     */
    private val compressDir = File(PathUtils.getExternalAppPicturesPath() + "/$TEMP_DIR_CAPTURE")
    fun go2ChoosePhoto(params: JSONObject, callbackId: String) {
        this.callbackId = callbackId
        val permission = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // If permission is already granted, the picker opens without the explanation dialog.
        if (PermissionUtils.isGranted(*permission)) {
            choosePhoto(params)
            return
        }
        // The explanation dialog comes first; only onConfirm starts the system permission request.
        PermissionExplanation(context, permission.toList(), object :
            PermissionExplanation.DialogCallback {
            override fun onConfirm(permissions: List<String>) {
                PermissionUtils.permission(*permission)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            choosePhoto(params)
                        }

                        // Both a system denial and a cancelled dialog report PermissionDenied
                        // under the stored callbackId.
                        override fun onDenied() {
                            webView.postCallbackToH5(Status.PermissionDenied, callbackId)
                        }
                    })
                    .request()
            }

            override fun onCancel() {
                webView.postCallbackToH5(Status.PermissionDenied, callbackId)
            }
        }).show()
    }

    private fun choosePhoto(params: JSONObject) {
        // A missing key gives 9. optInt also returns 0 for a non-numeric value, and that falls
        // back to 9, as does 12.
        val maxSelectNum = if (params.has("max")) params.optInt("max") else 9
        val max = if (maxSelectNum in 1..9) maxSelectNum else 9
        // Compression quality is clamped the same way to 1..20, with 20 as the fallback.
        val compressRage = if (params.has("compressRage")) params.optInt("compressRage") else 20
        val compressQuality = if (compressRage in 1..20) compressRage else 20
        // Only the album path reads isSingle from params; the camera path always sets it to true.
        isSingle = if (params.has("isSingle")) params.optBoolean("isSingle") else false
        isNeedBase64 = if (params.has("isNeedBase64")) params.optBoolean("isNeedBase64") else true
        // The folder must exist before the picker writes compressed files into it.
        if (!compressDir.exists()) {
            compressDir.mkdirs()
        }

        // Opens the album picker with the clamped count, the compression folder and the clamped
        // quality.
        PictureSelectorProvider.turnSelctor(
            context,
            max,
            true,
            compressDir.absolutePath,
            compressQuality
        )
    }

    fun go2TakePhoto(params: JSONObject, callbackId: String) {
        this.callbackId = callbackId
        // The camera returns one photo, so its reply is always sent in the flat single form.
        isSingle = true
        val permission = arrayOf(
            Manifest.permission.CAMERA
        )
        if (PermissionUtils.isGranted(*permission)) {
            takePhoto(params)
            return
        }
        PermissionExplanation(context, permission.toList(), object :
            PermissionExplanation.DialogCallback {
            override fun onConfirm(permissions: List<String>) {
                PermissionUtils.permission(*permission)
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            takePhoto(params)
                        }

                        override fun onDenied() {
                            webView.postCallbackToH5(Status.PermissionDenied, callbackId)
                        }
                    })
                    .request()
            }

            override fun onCancel() {
                webView.postCallbackToH5(Status.PermissionDenied, callbackId)
            }
        }).show()
    }

    private fun takePhoto(params: JSONObject) {
        val compressRage = if (params.has("compressRage")) params.optInt("compressRage") else 20
        val compressQuality = if (compressRage in 1..20) compressRage else 20
        // Uses the same request code as the album, so camera results also reach postChooseResult.
        PictureSelector.create(context)
            .openCamera(PictureMimeType.ofImage())
            .imageEngine(PictureSelectorProvider.imageEngine)
            .compress(true)
            .compressQuality(compressQuality)
            .compressSavePath(compressDir.absolutePath)
            .forResult(REQUEST_CODE_FROM_ALBUM)
    }

    /**
     * A cancelled result or missing data posts nothing, so the page gets no reply for that
     * callbackId.
     */
    fun postChooseResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            val result = PictureSelector.obtainMultipleResult(data)
            val list = JSONArray()
            result.forEach {
                val file = File(it.path)
                // The compressed file is used when its path is set and the file exists; otherwise
                // the original is reported.
                val realFile = if (!it.compressPath.isNullOrEmpty() &&
                    FileUtils.isFileExists(it.compressPath)
                ) {
                    FileUtils.getFileByPath(it.compressPath)
                } else {
                    file
                }
                val type = it.mimeType
                val map = JSONObject()
                map.put("type", type)
                map.put("filePath", realFile.absolutePath)
                map.put("fileName", realFile.name)
                // Size is given in KB, for example 2560 bytes gives 2.5.
                map.put("size", sizeFormat(realFile.length()))
                list.put(map)
            }
            val resultValue = if (isSingle) {
                //如果单选需要结构扁平化
                val mapItem = list.getJSONObject(0)
                if (isNeedBase64) {
                    // Base64.DEFAULT puts in line breaks, and these are removed so the data URL is
                    // one line. The prefix always says image/jpeg, whatever the item's type field
                    // holds.
                    val base64 = Base64.encodeToString(
                        FileIOUtils.readFile2BytesByStream(
                            mapItem.getString("filePath")
                        ), Base64.DEFAULT
                    ).replace("\n", "")
                    mapItem.put("data", "data:image/jpeg;base64,$base64")
                }
                mapItem
            } else {
                // In multi mode the reply is {"list": [...]} with one object per picked file.
                JSONObject().also { it.put("list", list) }
            }
            webView.postCallbackToH5(Status.OK, callbackId, resultValue)
        }
    }

    private fun sizeFormat(size: Long): Double {
        return format.format(size / 1024.0).toDouble()
    }
}
