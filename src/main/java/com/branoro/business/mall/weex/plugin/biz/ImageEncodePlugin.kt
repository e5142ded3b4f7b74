/*
 * Turns an image file on disk into a base64 data URL after storage permission is granted. Success
 * passes a JSON string {"src": ...} to onFinish. A denied permission or unreadable file calls
 * onError with an empty message.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.Manifest
import android.app.Activity
import android.util.Base64
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.branoro.service.weex.common.util.PermissionRecordUtils
import com.taldaren.common.utils.permission.PermissionExplanation
import org.json.JSONObject

/**
 * @Description 图片转base64
 */
object ImageEncodePlugin {

    private val permission = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    fun getImageBase64ByPath(
        context: Activity, filePath: String, onFinish: ((String) -> Unit), onError: (String) -> Unit
    ) {
        if (PermissionUtils.isGranted(*permission)) {
            img2Base64(filePath, onFinish, onError)
            return
        }
        PermissionExplanation(context, permission.toList(), object :
            PermissionExplanation.DialogCallback {
            override fun onConfirm(permissions: List<String>) {
                PermissionUtils.permission(*permission).callback(object :
                    PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        img2Base64(filePath, onFinish, onError)
                    }

                    override fun onDenied() {
                        // The denial is recorded before the error callback runs.
                        PermissionRecordUtils.deniedPermissions(*permission)
                        onError("")
                    }
                }).request()
            }

            // Cancelling the dialog calls neither onFinish nor onError.
            override fun onCancel() {}
        }).show()
    }

    private fun img2Base64(
        filePath: String, onFinish: ((String) -> Unit), onError: (String) -> Unit
    ) {
        val file = FileUtils.getFileByPath(filePath)
        val response = JSONObject()
        // A null file or failed read leaves bytes null, which goes to onError instead of being
        // encoded.
        val bytes = file?.let { FileIOUtils.readFile2BytesByStream(it.absolutePath) }
        if (bytes == null) {
            onError("")
            return
        }
        // Line breaks are removed and the prefix always says image/jpeg, as in ImageChoosePlugin.
        val base64 = Base64.encodeToString(
            bytes, Base64.DEFAULT
        ).replace("\n", "")
        response.put("src", "data:image/jpeg;base64,$base64")
        onFinish(response.toString())
    }
}
