/*
 * Saves an image, given either as a URL or as base64 text, into the device's DCIM/Camera folder as
 * a timestamped JPEG, and reports the outcome to a CallBack with a status code. imageSaveAs checks
 * storage permissions first, showing an explanation dialog and then a system request when needed,
 * and hands off to savePic once they are granted. savePic loads or decodes the bitmap on an IO
 * thread, writes it through saveBitmap, and delivers the result on the main thread. Its
 * subscription is added to the caller's CompositeDisposable, so disposing that container stops a
 * pending save from reporting back.
 */
package com.branoro.business.mall.weex.plugin.biz

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.text.TextUtils
import android.util.Base64

import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.PermissionUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.taldaren.common.utils.permission.PermissionExplanation

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

import org.json.JSONObject

object ImageSavePlugin {

    @JvmStatic
    fun imageSaveAs(compositeDisposable: CompositeDisposable, activity: Activity,
                    params: JSONObject, callback: CallBack) {
        // Read and write storage permissions are checked as one set, so the save path runs only
        // when isGranted is true for both or the system request reports both granted.
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        if (PermissionUtils.isGranted(*permissions)) {
            savePic(compositeDisposable, params, callback, activity)
        } else {
            PermissionExplanation(activity, listOf(*permissions),
                    object : PermissionExplanation.DialogCallback {
                        override fun onConfirm(list: List<String>) {
                            PermissionUtils.permission(*permissions)
                                    .callback(object : PermissionUtils.SimpleCallback {
                                        override fun onGranted() {
                                            savePic(compositeDisposable, params, callback, activity)
                                        }

                                        override fun onDenied() {
                                            // Status -2 marks a permission denial, apart from 0
                                            // for a saved image and -1 for a failed save in
                                            // savePic.
                                            callback.callback(-2, "没有相册权限")
                                        }
                                    }).request()
                        }

                        override fun onCancel() {}
                    }).show()
        }
    }

    fun savePic(compositeDisposable: CompositeDisposable, params: JSONObject, callback: CallBack, activity: Activity) {
        // A non-empty url takes priority over base64; if both are missing or empty, the bitmap
        // stays null and the save ends with status -1.
        val imgUrl = if (params.has("url")) params.getString("url") else ""
        var base64 = ""
        if (params.has("base64")) {
            base64 = params.getString("base64")
        }
        compositeDisposable.add(Single.create<String> { emitter ->
            val bitmap: Bitmap?
            bitmap = if (!TextUtils.isEmpty(imgUrl)) {
                // submit(...).get() blocks until Glide has loaded the full-size image, which is
                // why this runs on the IO scheduler; a load failure throws inside create and
                // reaches the error handler as status -1.
                Glide.with(activity).asBitmap().load(imgUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
            } else if (!TextUtils.isEmpty(base64)) {
                val bytes: ByteArray = Base64.decode(base64, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            } else {
                null
            }
            // The pattern gives a 14-digit name with second resolution, so two saves in the same
            // second map to the same file and saveBitmap deletes the earlier one first.
            val sdf = SimpleDateFormat("yyyyMMddHHmmss")
            val isSuccess = saveBitmap(activity, bitmap, "${sdf.format(Date())}.JPEG")
            if (isSuccess) {
                emitter.onSuccess("")
            } else {
                emitter.onError(Throwable())
            }
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { callback.callback(0, "保存成功") },
                        { callback.callback(-1, "保存失败") }))
    }

    private fun saveBitmap(activity: Activity, bitmap: Bitmap?, bitName: String): Boolean {
        // The target is always the Camera subfolder of the external DCIM directory; any existing
        // file with the same name is removed before writing.
        val path = "${PathUtils.getExternalDcimPath()}${File.separator}Camera${File.separator}$bitName"
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        var isSuccess = false
        try {
            val out = FileOutputStream(file)
            // use closes the stream whether compress succeeds or throws; a null bitmap or a
            // compress call that returns false leaves the result false, and JPEG quality 90 is on
            // the 0 to 100 scale.
            isSuccess = out.use {
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    out.flush()
                    true
                } else {
                    false
                }
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The media-scanner broadcast lets gallery apps index the file; it is sent after the write
        // attempt whatever its outcome.
        activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://$path")))
        return isSuccess
    }

}
