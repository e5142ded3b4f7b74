/*
 * Static helpers for CameraX photo capture: they pick the folder and timestamped name for a shot,
 * build save options that flip front-lens shots left to right, announce a saved file to the
 * gallery, and read the saved JPEG back as a bitmap. The pieces fit in order: folder, then file
 * name, then capture options; the bitmap helpers only work on a file already written. Only
 * getOutputDirectory reads shared settings, from CameraXConfig, and the object keeps no state of
 * its own.
 */
package com.branoro.base.ui.view.camera

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.util.Size
import android.webkit.MimeTypeMap

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.utils.Exif

import com.blankj.utilcode.util.ImageUtils
import com.branoro.base.log.DOFLogUtil

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 相机工具类
 */
object CameraXUtils {
    private const val FILE_NAME_PREFIX = "preImage_"

    /**
     * With Locale.US the timestamp uses ASCII digits and sorts by capture time to the millisecond;
     * two files made in the same millisecond get the same name.
     */
    private const val FORMAT_TIME_STYLE = "yyyy-MM-dd-HH-mm-ss-SSS"
    private const val PHOTO_EXTENSION = ".jpg"

    /** Helper function used to create a timestamped file */
    fun createPhotoSaveFile(baseFolder: File): File = File(
        baseFolder, FILE_NAME_PREFIX + SimpleDateFormat(FORMAT_TIME_STYLE, Locale.US).format(
            System.currentTimeMillis()) + PHOTO_EXTENSION)


    fun buildOutputFileOptions(lensFacing: Int, photoFile: File): ImageCapture.OutputFileOptions {
        val metadata = ImageCapture.Metadata().apply {
            // Mirror image when using the front camera
            if (lensFacing == CameraSelector.LENS_FACING_FRONT) {
                // Front-lens captures are saved flipped left to right; the back lens keeps default
                // metadata.
                isReversedHorizontal = true
            }
        }
        return ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
    }


    fun noticeSavePhoto(context: Context, savedUri: Uri) {
        // The legacy new-picture broadcast is sent only below Android N; on N and later this
        // method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.sendBroadcast(Intent("android.hardware.action.NEW_PICTURE", savedUri))
        }
    }


    /**
     * 通知系统相册更新
     */
    fun mediaScanFile(context: Context, savedUri: Uri) {
        // A null Uri path skips scanning; the MIME type comes from the file extension, e.g. jpg
        // gives image/jpeg, and is null for an unknown extension.
        savedUri.path?.let {
            val mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(File(it).extension)//获取图片MimeType
            // The completion callback is empty, so the scan finishes in the background and its
            // result is ignored.
            MediaScannerConnection.scanFile(
                context, arrayOf(File(it).absolutePath), arrayOf(mimeType)
            ) { _, _ -> }

        }

    }

    /**
     * 获取存储路径
     */

    fun getOutputDirectory(context: Context): File {
        DOFLogUtil.i(javaClass.name, "getOutputDirectory")
        val dir = File(CameraXConfig.saveFolderPath)
        // mkdirs returns false for a folder that already exists, so isDirectory is what accepts an
        // existing configured folder.
        if (dir.mkdirs() || dir.isDirectory) {
            return dir
        }
        // Reached only when the configured path could not be used as a folder.
        if (!CameraXConfig.needSaveToAlbum) {
            //不需要保存相册  目录默认存储/sdcard/Android/data/packagename/files/WeexApp/PreViewPhotos
            return context.getExternalFilesDir("").let {
                // An empty saveFolderPath gives WeexApp/PreViewPhotos under the app's external
                // files dir; a value such as photos gives WeexApp/photos.
                val folderName = CameraXConfig.saveFolderPath.let { filePath ->
                    if (TextUtils.isEmpty(filePath)) "PreViewPhotos" else filePath
                }

                val appDir = File(it, "WeexApp" + File.separator + folderName)
                if (!appDir.exists()) {
                    appDir.mkdirs()
                }
                appDir
            }
        }
        val appContext = context.applicationContext
        // Album case: a folder under the public DCIM directory, and if it still does not exist
        // after mkdirs, the app's internal files dir is returned instead.
        val mediaDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)?.let {
            File(it, CameraXConfig.saveFolderPath).apply { mkdirs() }
        }

        // Return the pictures directory or the app's internal directory if picture directory is
        // still not accessible
        DOFLogUtil.i(javaClass.name,
            "camera dir >>> ${if (mediaDir != null && mediaDir.exists()) mediaDir else appContext.filesDir}"
        )
        return if (mediaDir != null && mediaDir.exists()) mediaDir else appContext.filesDir

    }

    /**
     * 左右翻转图片  再根据当前方向 翻转
     */
    fun mirrorBitmap(photoFile: File): Bitmap? {
        // The rotation is read from the file's EXIF tags, because the decoded bitmap carries no
        // orientation.
        val exif =
            Exif.createFromFile(photoFile)  // use Exif's reusable method to find rotation


        ImageUtils.getBitmap(photoFile.absolutePath)?.let {
            // Scaling x by -1 flips the picture left to right, then the flipped bitmap is turned
            // by the EXIF angle; null comes back if decoding or flipping fails.
            ImageUtils.scale(it, -1F, 1F)?.let { mirrorBmp ->
                return ImageUtils.rotate(
                    mirrorBmp, exif.rotation, mirrorBmp.width.toFloat(), mirrorBmp.height.toFloat()
                )
            }
        }
        return null
    }

    fun rotateBitmap(photoFile: File): Bitmap? {
        val exif =
            Exif.createFromFile(photoFile)  // use Exif's reusable method to find rotation


        // Same as mirrorBitmap without the flip: decode, then rotate by the EXIF angle, or null if
        // decoding fails.
        ImageUtils.getBitmap(photoFile.absolutePath)?.let {
            return ImageUtils.rotate(
                it, exif.rotation, it.width.toFloat(), it.height.toFloat()
            )
        }
        return null
    }

    /**
     * @param bitmap
     * @param screenSize  压缩尺寸  保证不失真的前提下 缩小预览尺寸  节省内存开销
     * @param compressRatio 质量压缩比例，小于1时生效
     */
    fun compressionBitmap(
        bitmap: Bitmap?,
        screenSize: Size?,
        compressRatio: Float,
    ): Bitmap? {
        if (bitmap == null) return null
        // With a size, the bitmap is scaled to those dimensions first; the trailing true lets the
        // library recycle the source, which is why the input is checked with isRecycled below.
        var resultBitmap = if (screenSize != null) {
            ImageUtils.compressByScale(bitmap, screenSize.width, screenSize.height, true)
        } else bitmap
        // Quality step: e.g. a ratio of 0.8 gives JPEG quality 80, and ratios of 1 or more skip
        // it; the bytes are decoded again so the returned bitmap carries the quality loss.
        if (compressRatio < 1f) {
            ImageUtils.compressByQuality(resultBitmap, (compressRatio * 100).toInt())?.let {
                val decodeBitmap = BitmapFactory.decodeByteArray(it, 0, it.size)
                // Frees the intermediate scaled bitmap once it has been replaced by the decoded
                // one.
                if (resultBitmap != decodeBitmap && !decodeBitmap.isRecycled) {
                    resultBitmap?.recycle()
                }
                resultBitmap = decodeBitmap
            }
        }

        // Once a different bitmap is returned, the caller's input is recycled, so callers must not
        // use it afterwards; the isRecycled check stops a second recycle if scaling already did
        // it.
        if (resultBitmap != bitmap && !bitmap.isRecycled) {
            bitmap.recycle()
        }

        return resultBitmap
    }
}
