/*
 * Exposes media features to Weex pages: saving images and videos to the gallery, previewing and
 * choosing them, reading image and video metadata, compressing images, playing audio, scanning
 * codes and sharing text. Each bridge method parses a JSON string parameter, resolves
 * page-supplied paths through the BaseBridge helpers getWeexAppFolder or getWeexAppFile, and
 * answers through the success or failure JSCallback. Picker and scanner flows start another
 * activity and register a one-shot activity-result handler on the WXSDKInstance. That handler
 * copies or reads the result, invokes the callback, then unregisters itself.
 */
package com.branoro.service.weex.common.bridge.impl

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore

import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PathUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.PictureVideoPlayActivity
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.branoro.service.weex.common.R
import com.branoro.service.weex.common.bridge.BaseBridge
import com.branoro.service.weex.common.bridge.IMediaBridge
import com.branoro.service.weex.common.qr.MulCodeScanActivity
import com.branoro.service.weex.common.util.Constant
import com.branoro.service.weex.common.util.WeexBridgeException
import com.branoro.service.weex.common.util.audio.MusicService
import com.taobao.weex.WXSDKInstance
import com.taobao.weex.bridge.JSCallback

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import org.json.JSONArray
import org.json.JSONObject

/**
 * desc: 媒体能力桥
 * @see IMediaBridge
 */

class DefaultMediaBridgeImpl(sdkInstance: WXSDKInstance) : BaseBridge(sdkInstance), IMediaBridge {
    /**
     * The path in "src" is resolved and checked, copied into the Camera folder under DCIM with its
     * file name kept, and announced to the media scanner. Failures are signalled by throwing
     * WeexBridgeException inside the block handed to invokeSuccessAndFailure together with both
     * callbacks.
     */
    override fun saveImageToPhotosAlbum(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure(runnable = {
            //获取文件路径
            val filePath = JSONObject(param).getString("src")
            //转化成相对路径
            val file = getWeexAppFolder(filePath)
            if (!FileUtils.isFileExists(file)) {
                throw WeexBridgeException(Constant.CODE_FILE_NOT_EXIST, "文件不存在")
            }
            //判断文件类型
            if (!ImageUtils.isImage(file)) {
                // The type check runs only after the existence check, so a missing file gets the
                // not-exist code rather than the type error.
                throw WeexBridgeException(Constant.CODE_FILE_TYPE_ERROR, "文件类型错误")
            }
            //拷贝到_DCIM/Camera
            val dcimPath = PathUtils.getExternalDcimPath()
            val dir = File(dcimPath, "Camera")
            val targetFile = File(dir, file.name)
            val isSuccess = FileUtils.copy(file, targetFile)
            if (!isSuccess) {
                // A file with the same name already in the Camera folder is the target of the same
                // copy; the outcome in that case is whatever FileUtils.copy returns.
                throw WeexBridgeException(Constant.CODE_SAVE_ERROR, "保存失败")
            }
            //同步媒体库
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(targetFile)
            wxsdkInstance.context.sendBroadcast(intent)
        }, callback = callback, callbackFailure = callbackFail)
    }

    /**
     * Builds a LocalMedia list from the "urls" array and opens the picture library's external
     * preview at index "current", which defaults to 0.
     */
    override fun previewImage(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
        JSONObject(param).apply {
            //1.图片列表
            val array = optJSONArray("urls")
            val selectList = ArrayList<LocalMedia>()
            // optJSONArray returns null when "urls" is absent, so length() then throws;
            // runCatching catches it and the json parse failure is reported.
            for (i in 0 until array.length()) {
                val item = LocalMedia()
                val filePath = array.getString(i)
                //判断文件存在
                val file = getWeexAppFolder(filePath)
                if (!ImageUtils.isImage(file)) {
                    invokeError(callback = callbackFail, statusCode = Constant.CODE_FILE_NOT_EXIST, errMsg = "${array.getString(i)}文件不存在")
                    // runCatching and apply are inline, so this return leaves previewImage itself;
                    // the first entry that fails the image check stops the loop and no preview
                    // opens.
                    return
                }

                item.path = file.absolutePath
                selectList.add(item)
            }
            //2.当前预览的图片
            val current: Int = optInt("current", 0)
            //3.预览
            PictureSelector
                    .create(wxsdkInstance.uiContext as Activity)
                    .themeStyle(R.style.picture_default_style) // xml设置主题
                    .previewImage(true)
                    .openExternalPreview(current, selectList)
            // Success is reported as soon as the preview has been started, not when the user
            // closes it.
            invokeSuccess(callback)
        }
        }.onFailure {
            // Every exception in the block, including a failed cast of uiContext to Activity, is
            // reported with the JSON parse code.
            invokeError(callback = callbackFail, statusCode = Constant.CODE_JSON_PARSE, errMsg = "json解析失败")
        }
    }

    /**
     * Reads EXIF data from the resolved file and returns the original "src" path together with
     * rotation, width, height and image type as a JSON string.
     */
    override fun getImageMetaData(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val filePath = JSONObject(param).getString("src")
            val file = getWeexAppFolder(filePath)
            if (!file.exists()) {
                invokeError(callback = callbackFail, statusCode = Constant.CODE_FILE_NOT_EXIST, errMsg = "文件不存在")
                return
            }

            val data = JSONObject()
            //获得角度
            val exifInterface = ExifInterface(file.absolutePath)
            // A missing orientation tag defaults to ORIENTATION_NORMAL. Only the three plain
            // rotations map to degrees: for example ORIENTATION_ROTATE_270 gives 270, while
            // mirrored or transposed values fall through to 0.
            val attributeInt = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val degree: Int = when (attributeInt) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    270
                }
                else -> {
                    0
                }
            }
            data.put("path", filePath)
            data.put("orientation", degree)
            // getAttribute returns strings, so width and height reach JSON as text such as "4000".
            // A missing tag gives null, and org.json's put with a null value leaves the key out.
            data.put("width", exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
            data.put("height", exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
            data.put("type", ImageUtils.getImageType(file.absolutePath))
            // Unlike the invokeSuccess helper, the metadata object is passed straight to the
            // callback as its string form.
            callback.invoke(data.toString())
        }.onFailure {
            invokeException(throwable = it, callback = callbackFail)
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    private fun readPictureDegree(path: String): Int {
        // Uses the same orientation-to-degree mapping as getImageMetaData. An IOException while
        // opening the file is printed and the method returns 0.
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            degree = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    90
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    180
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    270
                }
                else -> {
                    0
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * Decodes the "src" image, re-encodes it as JPEG at "quality" into a temporary file beside
     * "target", and only then swaps that file into place. A failed compression therefore leaves an
     * existing target untouched.
     */
    @SuppressLint("Recycle", "RestrictedApi")
    override fun compressImage(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // The streams and temp file are declared outside the try so both catch branches can close
        // them and delete the partial file.
        var baos: ByteArrayOutputStream? = null
        var fos: FileOutputStream? = null
        var fis: FileInputStream? = null
        var tempFile: File? = null
        // Both vals are assigned inside the try; every catch branch returns or rethrows, so the
        // code after the try sees them assigned.
        val file: File
        val outputFile: File
        try {
            val json = JSONObject(param)
            val src = json.getString("src")
            //转成相对路径
            val inputFile = getWeexAppFile(src)
            val quality = json.getInt("quality")
            val target = json.getString("target")
            // auto = true is passed only for the output path, which is the one that may not exist
            // yet.
            outputFile = getWeexAppFile(target, auto = true)
            //建立临时文件
            file = File(outputFile.parentFile, "tempCompress_${System.currentTimeMillis()}")
            tempFile = file
            //压缩
            fis = FileInputStream(inputFile)
            // decodeStream returns null for data it cannot decode; the following compress call
            // then throws and the catch below handles it.
            val bitmap = BitmapFactory.decodeStream(fis)
            baos = ByteArrayOutputStream()
            // Bitmap.compress accepts quality from 0 to 100. For example 80 writes a JPEG at
            // quality 80 whatever the source format, and a value outside the range throws into the
            // catch.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            val bytes = baos.toByteArray()
            fos = FileOutputStream(file)
            fos.write(bytes)
            fos.flush()
            closeable(baos)//字节流要最优关闭
            closeable(fos)
            closeable(fis)
        } catch (e: Exception) {
            // Any Exception, whether bad JSON, a missing file, a decode failure or an I/O error,
            // is reported with the JSON parse code; the streams are closed and the temp file is
            // deleted afterwards.
            try {
                e.printStackTrace()
                invokeError(callback = callbackFail, statusCode = Constant.CODE_JSON_PARSE, errMsg = "json解析失败")
            } finally {
                baos?.let { closeable(it) }//字节流要最优关闭
                fos?.let { closeable(it) }
                fis?.let { closeable(it) }
                tempFile?.delete()
            }
            return
        } catch (e: Throwable) {
            // Non-Exception throwables, such as an OutOfMemoryError while decoding a large bitmap,
            // get the same cleanup and are then rethrown to the caller.
            baos?.let { closeable(it) }
            fos?.let { closeable(it) }
            fis?.let { closeable(it) }
            tempFile?.delete()
            throw e
        }

        //成功后会将outputFile替换为处理好的临时文件
        if (outputFile != null) {
            // The existing target is removed first so that renameTo can take its name.
            if (outputFile.exists()) {
                outputFile.delete()
            }
            // When the rename fails the temp file is deleted and the save error is reported; by
            // then an earlier target has already been deleted.
            if (!file.renameTo(outputFile)) {
                file.delete()
                invokeError(callback = callbackFail, statusCode = Constant.CODE_SAVE_ERROR, errMsg = "保存失败")
                return
            }
        }
        invokeSuccess(callback)
    }

    /**
     * 1.处理压缩问题
     * 2.选择多张
     */
    override fun chooseImage(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Opens the image picker and, when it returns, copies each chosen image into the app's
        // localImages folder. The callback receives the relative paths under "tempFilePaths".
        runCatching {
            val json = JSONObject(param)
            val count = json.optInt("count", 9)
            //是否压缩
            val sizeType = json.optString("sizeType", "compressed")
            //可以指定来源是相册还是相机
            val sourceType = json.optString("sourceType", "album")

            // Defaults give up to 9 images with compression on. Any sizeType other than
            // "compressed" turns compression off, and only sourceType "camera" enables the camera
            // entry.
            PictureSelector
                    .create(wxsdkInstance.uiContext as Activity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(com.luck.picture.lib.R.style.picture_default_style) // xml设置主题
                    .maxSelectNum(count)
                    .compress(sizeType == "compressed")
                    .isCamera(sourceType == "camera")
                    .forResult(PictureConfig.CHOOSE_REQUEST);

            //1.监听
            wxsdkInstance.registerOnActivityResultHandler(object : WXSDKInstance.OnActivityResultHandler("scanCode") {
                // The handler is registered after forResult, which works because the result only
                // arrives later through the instance's activity-result dispatch.
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?): Boolean {
                    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                        if (resultCode == Activity.RESULT_OK) {
                            val selectList = PictureSelector.obtainMultipleResult(data)
                            val folder = getWeexAppFolder(appDirName = "localImages", auto = true)
                            val resultJson = JSONObject()
                            val resultArray = JSONArray()
                            // getImagePath picks the cropped, compressed or original file; cmdCopy
                            // places it in the localImages folder and the entry keeps only its
                            // file name.
                            selectList?.forEach {
                                val srcPath = getImagePath(it)
                                cmdCopy(srcPath, folder.absolutePath)
                                val resulteFile = File(srcPath)
                                // A selection whose chosen file is /storage/emulated/0/DCIM/a.jpg
                                // yields the entry "localImages/a.jpg".
                                val localPath = "localImages${File.separator}${resulteFile.name}"
                                resultArray.put(localPath)
                            }
                            resultJson.put("tempFilePaths", resultArray)
                            callback.invoke(resultJson.toString())
                        } else {
                            invokeError(callback = callbackFail, statusCode = Constant.CODE_USER_CANCEL, errMsg = "取消操作")
                        }
                        //用完后记得移除
                        wxsdkInstance.unRegisterOnActivityResultHandler(this)
                        // Removing the handler after the first matching result stops a later
                        // CHOOSE_REQUEST result from calling these callbacks a second time;
                        // returning true marks the result as handled.
                        return true
                    }
                    // Results for other request codes are left to other registered handlers.
                    return false
                }

            })

        }.onFailure {
            invokeError(callback = callbackFail, statusCode = Constant.CODE_JSON_PARSE, errMsg = "json解析失败")
        }
    }

    /**
     * 获取图片绝对路径
     * 1. 是否裁剪后的路径
     * 2. 是否压缩后的路径
     * 3. 原图路径
     */
    private fun getImagePath(data: LocalMedia): String {
        // Priority is cropped path, then compressed path, then the original path.
        return if (data.isCut) {
            data.cutPath
        } else if (data.isCompressed) {
            data.compressPath
        } else {
            data.path
        }
    }

    /**
     * Builds a MediaStore video row for file. The type is fixed to "video/mp4", and the same
     * timeMillis value fills all three date columns.
     */
    fun getVideoContentValues(context: Context, file: File, timeMillis: Long): ContentValues {
        val values = ContentValues()
        values.put(MediaStore.Video.Media.TITLE, file.name)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis)
        values.put(MediaStore.Video.Media.DATE_MODIFIED, timeMillis)
        values.put(MediaStore.Video.Media.DATE_ADDED, timeMillis)
        values.put(MediaStore.Video.Media.DATA, file.absolutePath)
        values.put(MediaStore.Video.Media.SIZE, file.length())
        return values
    }

    /**
     * Copies the "src" video into DCIM/Camera like saveImageToPhotosAlbum, then inserts a
     * MediaStore video row for the copy and broadcasts a scan for the URI returned by the insert.
     */
    override fun saveVideoToPhotosAlbum(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure(runnable = {
            val json = JSONObject(param)
            //获取文件路径
            val filePath = json.getString("src")
            //转化成相对路径
            val file = getWeexAppFolder(filePath)
            if (!file.exists()) {
                throw WeexBridgeException(Constant.CODE_FILE_NOT_EXIST, "文件不存在")
            }
            //拷贝到_DCIM/Camera
            val dcimPath = PathUtils.getExternalDcimPath()
            val dir = File(dcimPath, "Camera")
            val targetFile = File(dir, file.name)
            val isSuccess = FileUtils.copy(file, targetFile)
            if (!isSuccess) {
                throw WeexBridgeException(Constant.CODE_SAVE_ERROR, "保存失败")
            }
            //同步媒体库
            val resolver = wxsdkInstance.context.contentResolver
            val values = getVideoContentValues(wxsdkInstance.context, targetFile, System.currentTimeMillis())
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            wxsdkInstance.context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))

        }, callback = callback, callbackFailure = callbackFail)
    }

    /**
     * Plays only the first entry of "urls" in the picture library's video player activity. The
     * path is passed as the "video_path" extra.
     */
    override fun previewVideo(param: String, callback: JSCallback, callbackFail: JSCallback) {
        //暂时仅实现播放一个视频
        invokeSuccessAndFailure(runnable = {
            JSONObject(param).apply {
                // An absent or empty "urls" array makes the next line throw, and the failure
                // callback receives that error through invokeSuccessAndFailure.
                val array = optJSONArray("urls")
                //1.视频列表
                val filePath = array.getString(0)
                val file = getWeexAppFile(filePath)
                if (!file.exists()) {
                    throw WeexBridgeException(Constant.CODE_FILE_NOT_EXIST, "文件不存在")
                }
                val activity = wxsdkInstance.uiContext as Activity
                val intent = Intent(activity, PictureVideoPlayActivity::class.java)
                intent.putExtra("video_path", file.absolutePath)
                activity.startActivity(intent)
            }
        }, callback = callback, callbackFailure = callbackFail)
    }

    /**
     * Reads the video's dimensions, rotation and MIME type with MediaMetadataRetriever and returns
     * them with the original "src" path.
     */
    override fun getVideoDetails(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val filePath = JSONObject(param).getString("src")
            //转成相对路径
            val file = getWeexAppFile(filePath)
            if (!file.exists()) {
                invokeError(callback = callbackFail, statusCode = Constant.CODE_FILE_NOT_EXIST, errMsg = "文件不存在")
                return
            }

            // release runs in finally, so the retriever is freed even when setDataSource or
            // extraction throws.
            val retriever = MediaMetadataRetriever()
            try {
            retriever.setDataSource(file.absolutePath)
            val data = JSONObject()
            // extractMetadata returns strings or null, so a value such as "1080" is sent as text
            // and a missing key is left out of the JSON.
            data.put("height", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT))
            data.put("width", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH))
            data.put("rotation", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION))
            data.put("path", filePath)
            data.put("type", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE))
            callback.invoke(data.toString())
            } finally {
                retriever.release()
            }
        }.onFailure {
            // Any failure, including an unreadable video file, is reported with the JSON parse
            // code.
            invokeError(callback = callbackFail, statusCode = Constant.CODE_JSON_PARSE, errMsg = "json解析失败")
        }
    }

    /**
     * Video counterpart of chooseImage: opens the picker on videos and copies the results into
     * localVideos.
     */
    override fun chooseVideo(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val json = JSONObject(param)
            //来源，相册或者相机
            val sourceType = json.optString("sourceType", "album")
            //是否压缩
            val compressed = json.optBoolean("compressed", false)
            //拍摄视频最长拍摄时间，单位秒
            val maxDuration = json.optInt("maxDuration", 60)
            //前置或者后置，默认后置
            val camera = json.optString("camera", "back")
            // maxDuration is in seconds and defaults to 60, so an empty parameter "{}" limits
            // recording to one minute. Compression is off unless "compressed" is true.
            PictureSelector
                    .create(wxsdkInstance.uiContext as Activity)
                    .openGallery(PictureMimeType.ofVideo())
                    .isCamera(sourceType == "camera")
                    .compress(compressed)
                    .videoMaxSecond(maxDuration)
                    .forResult(PictureConfig.CHOOSE_REQUEST)

            //1.监听
            wxsdkInstance.registerOnActivityResultHandler(object : WXSDKInstance.OnActivityResultHandler("scanCode") {
                // Same one-shot pattern as chooseImage: the handler answers only CHOOSE_REQUEST,
                // reports a cancel for any non-OK result, then unregisters itself.
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?): Boolean {
                    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                        if (resultCode == Activity.RESULT_OK) {
                            val selectList = PictureSelector.obtainMultipleResult(data)
                            val folder = getWeexAppFolder(appDirName = "localVideos", auto = true)
                            val resultJson = JSONObject()
                            val resultArray = JSONArray()
                            selectList?.forEach {
                                // getImagePath serves videos too, since it only chooses among the
                                // LocalMedia path fields.
                                val srcPath = getImagePath(it)
                                cmdCopy(srcPath, folder.absolutePath)
                                val resulteFile = File(srcPath)
                                val localPath = "localVideos${File.separator}${resulteFile.name}"
                                resultArray.put(localPath)
                            }
                            resultJson.put("tempFilePaths", resultArray)
                            callback.invoke(resultJson.toString())
                        } else {
                            invokeError(callback = callbackFail, statusCode = Constant.CODE_USER_CANCEL, errMsg = "取消操作")
                        }
                        //用完后记得移除
                        wxsdkInstance.unRegisterOnActivityResultHandler(this)
                        return true
                    }
                    return false
                }

            })

        }.onFailure {
            invokeError(callback = callbackFail, statusCode = Constant.CODE_JSON_PARSE, errMsg = "json解析失败")
        }
    }

    override fun startRecord(param: String, callback: JSCallback, callbackFail: JSCallback) {}

    override fun stopRecord(param: String, callback: JSCallback, callbackFail: JSCallback) {}

    /**
     * Resolves "url" to an absolute path and plays it through the shared MusicService, with "loop"
     * defaulting to false.
     */
    override fun playAudio(param: String, callback: JSCallback, callbackFail: JSCallback) {
        runCatching {
            val json = JSONObject(param)
            val target = json.getString("url")
            //转成相对路径
            val url = getWeexAppFolder(target).absolutePath
            val loop = json.optBoolean("loop", false)
            // When playNext returns true the call reports failure code -2 and does not go on to
            // setLoop or play.
            if (MusicService.getService().playNext(url)) {
                invokeError(callback = callbackFail, statusCode = -2, errMsg = "播放失败")
                return
            }
            // Looping is set before play so the setting is already in place when playback starts.
            MusicService.getService().setLoop(loop)
            MusicService.getService().play(url)
            invokeSuccess(callback)
        }.onFailure {
            invokeError(callback = callbackFail, statusCode = Constant.CODE_JSON_PARSE, errMsg = "json解析失败")
        }
    }

    /**
     * The parameter is ignored; the shared MusicService is paused and the outcome goes through
     * invokeSuccessAndFailure.
     */
    override fun pauseAudio(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            MusicService.getService().pause()
        }, callback, callbackFail)
    }

    override fun stopAudio(param: String, callback: JSCallback, callbackFail: JSCallback) {
        invokeSuccessAndFailure({
            MusicService.getService().stop()
        }, callback, callbackFail)
    }

    /**
     * Asks for the camera permission first. Only when it is granted is the result handler
     * registered and MulCodeScanActivity started; a refusal goes to invokePermissionError.
     */
    override fun scanCode(param: String, callback: JSCallback, callbackFail: JSCallback) {
        requestPermission(arrayOf(PermissionConstants.CAMERA),
                onFailure = {
                    invokePermissionError(callbackFail)
                }, onSuccess = {
            //1.监听返回的结果数据
            wxsdkInstance.registerOnActivityResultHandler(object : WXSDKInstance.OnActivityResultHandler("scanCode") {
                // Both outcomes go to the success callback: status 0 with the "ScanResult" extra
                // as data on RESULT_OK, otherwise status 1 with no data.
                override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?): Boolean {
                    // 1000 must equal the request code passed to startActivityForResult below.
                    if (requestCode == 1000) {
                        val json = JSONObject()
                        if (resultCode == Activity.RESULT_OK) {
                            val result = data?.getStringExtra("ScanResult")
                            json.put("status", 0)
                            json.put("data", result)
                        } else {
                            json.put("status", 1)
                        }
                        //返回数据
                        callback.invoke(json.toString())
                        //用完后记得移除
                        wxsdkInstance.unRegisterOnActivityResultHandler(this)
                        return true
                    }
                    return false
                }

            })
            //2.打开扫描界面
            val intent = Intent(wxsdkInstance.context, MulCodeScanActivity::class.java)
            (wxsdkInstance.context as Activity).startActivityForResult(intent, 1000)
        })
    }

    /**
     * 打开系统的分享界面
     */
    override fun openShare(param: String, callback: JSCallback, callbackFail: JSCallback) {
        // Sends "content" as plain text through the system share chooser, with "title" used only
        // as the chooser's title. A missing key throws and goes to the failure callback.
        invokeSuccessAndFailure(runnable = {
            val title = JSONObject(param).getString("title")
            val content = JSONObject(param).getString("content")
            val intent = Intent()
            intent.setAction(Intent.ACTION_SEND)
            intent.setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, content)
            val chooser = Intent.createChooser(intent, title)
            wxsdkInstance.context.startActivity(chooser)
        }, callback = callback, callbackFailure = callbackFail)
    }
}
