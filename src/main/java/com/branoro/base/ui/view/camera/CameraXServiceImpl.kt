/*
 * Wraps CameraX to show a live preview inside an inflated container view and to capture photos
 * into an output directory. initCameraView must run first: it inflates the container and, when the
 * context is a LifecycleOwner, registers this object as its lifecycle observer. initCameraX then
 * finds the PreviewView, creates the capture executor and output directory, and after a post
 * fetches the ProcessCameraProvider and binds preview plus ImageCapture. Switching lens or flash
 * mode rebinds both use cases; each capture is written to a file, then mirrored or rotated and
 * compressed in place before the caller's callback runs on the UI thread. Settings live in the
 * shared CameraXConfig object.
 */
package com.branoro.base.ui.view.camera

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.widget.LinearLayout
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ThreadUtils
import com.branoro.base.log.DOFLogUtil
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

class CameraXServiceImpl : CameraXService, LifecycleEventObserver {
    /**
     * Set in initCameraView and read by initCameraX, setUpCamera and the album notification, so
     * calling those first throws UninitializedPropertyAccessException.
     */
    internal lateinit var mContext: Context
    val TAG = "CameraXServiceImpl"

    /**
     * Null when the context is not a LifecycleOwner; then nothing is ever bound, imageCapture
     * stays null and takePhoto returns without calling back.
     */
    private var mLifecycleOwner: LifecycleOwner? = null

    private var preview: Preview? = null
    private var imageCapture: ImageCapture? = null
    private lateinit var outputDirectory: File

    /**
     * Overwritten from CameraXConfig in initCameraX; it also picks mirror versus rotate in
     * configImage and is passed to buildOutputFileOptions.
     */
    private var lensFacing: Int = CameraSelector.LENS_FACING_FRONT
    private var camera: Camera? = null
    /**
     * Capture callbacks run on this single thread, so the image processing in onImageSaved stays
     * off the main thread; it is shut down on ON_DESTROY.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var cameraProvider: ProcessCameraProvider? = null

    private lateinit var pView: PreviewView
    private lateinit var containerView: View

    private var orientationEventListener: OrientationEventListener? = null

    companion object {
        @JvmStatic
        fun newInstance() = CameraXServiceImpl()
    }

    /**
     * The cast assumes the inflated layout's root is a LinearLayout; any other root throws
     * ClassCastException.
     */
    override fun initCameraView(context: Context): LinearLayout {
        this.mContext = context
        this.mLifecycleOwner = context as? LifecycleOwner
        mLifecycleOwner?.lifecycle?.addObserver(this)
        containerView = LayoutInflater.from(context)
            .inflate(CameraXConfig.cameraContainerLayoutId, null)
        return containerView as LinearLayout
    }

    override fun initCameraX() {
        // The !! throws if the container layout has no view with CameraXConfig.previewViewId.
        pView = containerView.findViewById<PreviewView>(CameraXConfig.previewViewId)!!

        cameraExecutor = Executors.newSingleThreadExecutor()

        // 拍照保存路径
        outputDirectory = CameraXUtils.getOutputDirectory(mContext)
        DOFLogUtil.i(TAG, "initCameraX >>> ${outputDirectory.absolutePath}")

        lensFacing =
            if (CameraXConfig.openFrontCamera) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK

        // Deferred with post so setup runs on the main thread after pending view work, when
        // pView.display is more likely to be available for the rotation read during binding.
        pView.post {
            setUpCamera(mContext)
        }
    }

    private fun setUpCamera(context: Context) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The listener runs after the future completes, so get() does not block, and it runs on
        // the main executor, where bindToLifecycle must be called.
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            mLifecycleOwner?.let { bindCameraUseCases(it) }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun bindCameraUseCases(lifecycleOwner: LifecycleOwner) {
        try {
            // Falls back to ROTATION_0 while the preview view has no display.
            val rotation = pView.display?.rotation ?: Surface.ROTATION_0

            val cameraSelector = CameraSelector.Builder().requireLensFacing(lensFacing).build()

            preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .setTargetRotation(rotation).build()

            val builder = ImageCapture.Builder().setCaptureMode(CAPTURE_MODE_MINIMIZE_LATENCY)
                .setTargetAspectRatio(AspectRatio.RATIO_4_3).setTargetRotation(rotation)

            builder.setFlashMode(CameraXConfig.flashMode)
            imageCapture = builder.build()

            // Unbinding first makes every rebind (lens toggle, flash mode change) replace the
            // earlier use cases instead of adding to them.
            cameraProvider?.unbindAll()
            camera = cameraProvider?.bindToLifecycle(
                lifecycleOwner, cameraSelector, preview, imageCapture
            )
            preview?.setSurfaceProvider(pView.surfaceProvider)

            // With autofocus turned off in config, any focus and metering action on the newly
            // bound camera is cancelled right after binding.
            if (!CameraXConfig.isAutoFocus) {
                camera?.cameraControl?.cancelFocusAndMetering()
            }
        } catch (exc: java.lang.Exception) {
            exc.printStackTrace()
        }
    }

    override fun toggleCamera() {
        // Both branches play the same flip animation; the lens alternates between front and back
        // and the use cases are then rebound.
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            startAnima()
            CameraSelector.LENS_FACING_FRONT
        } else {
            startAnima()
            CameraSelector.LENS_FACING_BACK
        }
        mLifecycleOwner?.let { bindCameraUseCases(it) }
    }

    private fun startAnima() {
        // The preview turns 0 to 180 degrees around Y while shrinking to 40% and back over 500 ms;
        // the listener resets rotationY to 0 on end or cancel so the view is not left flipped.
        val rotationYAnimator = ObjectAnimator.ofFloat(pView, "rotationY", 0f, 180f)
        rotationYAnimator.duration = 500L

        val scaleXAnimator = ObjectAnimator.ofFloat(pView, "scaleX", 1f, 0.4f, 1f)
        scaleXAnimator.duration = 500L

        val scaleYAnimator = ObjectAnimator.ofFloat(pView, "scaleY", 1f, 0.4f, 1f)
        scaleYAnimator.duration = 500L

        val set = AnimatorSet()
        set.playTogether(rotationYAnimator, scaleXAnimator, scaleYAnimator)
        set.start()
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                pView.rotationY = 0f
            }

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                pView.rotationY = 0f
            }
        })
    }

    override fun takePicture(callback: OnImageCapturedCallback) {
        // 保存照片
        takePhoto(callback)
    }

    /** 调用相机拍照api */
    private fun takePhoto(callback: OnImageCapturedCallback) {
        DOFLogUtil.i(TAG, "start take photo")
        // Returns silently until the use cases have been bound at least once.
        val imageCapture = imageCapture ?: return

        val photoFile = CameraXUtils.createPhotoSaveFile(outputDirectory)

        val outputOptions = CameraXUtils.buildOutputFileOptions(lensFacing, photoFile)

        // CameraX calls these callbacks on cameraExecutor, which is why each result is posted to
        // the UI thread before reaching the caller.
        imageCapture.takePicture(
            outputOptions,
            cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(exc: ImageCaptureException) {
                    exc.printStackTrace()
                    ThreadUtils.runOnUiThread {
                        callback.onError(exc)
                    }
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    try {
                        // savedUri may be null for file-based output, so the file's own Uri is
                        // used instead.
                        val savedUri = output.savedUri ?: Uri.fromFile(photoFile)
                        DOFLogUtil.i(TAG, "onImageSaved >>> $savedUri")
                        // The file is rewritten before success is reported, so the path handed to
                        // the callback points at the processed image; any failure here ends in
                        // onError instead.
                        configImage(photoFile)

                        DOFLogUtil.i(TAG, "file path >>> ${photoFile.absolutePath}")
                        ThreadUtils.runOnUiThread {
                            callback.onCaptureSuccess(photoFile.absolutePath)
                        }

                        if (CameraXConfig.needSaveToAlbum) {
                            CameraXUtils.noticeSavePhoto(mContext, savedUri)
                            CameraXUtils.mediaScanFile(mContext, savedUri)
                        }

                    } catch (e: Throwable) {
                        DOFLogUtil.w("Camera", e)
                        ThreadUtils.runOnUiThread {
                            callback.onError(e)
                        }
                    }
                }
            }
        )
    }

    // 拍摄完成 处理图片
    internal fun configImage(photoFile: File) {
        // Front-camera shots are mirrored, others rotated; the bitmap is then scaled and
        // compressed with CameraXConfig.targetResolution and compressRatio and saved back over the
        // same file as JPEG.
        var bitmap = if (lensFacing == CameraSelector.LENS_FACING_FRONT)
            CameraXUtils.mirrorBitmap(
                photoFile
            ) else CameraXUtils.rotateBitmap(photoFile)
        bitmap = CameraXUtils.compressionBitmap(
            bitmap,
            CameraXConfig.targetResolution,
            CameraXConfig.compressRatio
        )
        ImageUtils.save(bitmap, photoFile, Bitmap.CompressFormat.JPEG)
    }

    override fun takeMorePicture(count: Int, callback: OnImageCapturedCallback) {
        // Counts outside 1..maxShootCount are ignored; with maxShootCount 5, a count of 0 or 6
        // does nothing.
        if (count !in 1..CameraXConfig.maxShootCount) return
        // Each iteration issues its own capture request, so the callback fires once per finished
        // or failed capture.
        for (i in 0 until count) {
            takePhoto(callback)
        }
    }

    /**
     * Null flips the current torch state; a value forces it on or off.
     */
    override fun toggleFlash(enable: Boolean?) {
        if (enable == null) {
            setFlashEnable(!isFlashOpen())
        } else {
            setFlashEnable(enable)
        }
    }

    override fun isFlashOpen(): Boolean {
        // torchState is LiveData whose value can be null, and with no bound camera the whole chain
        // is null; both read as off.
        return camera?.cameraInfo?.torchState?.value == TorchState.ON
    }

    private fun setFlashEnable(enable: Boolean) {
        // enableTorch is only requested when the state must change, and nothing happens while
        // camera is null.
        if (isFlashOpen() != enable) {
            camera?.cameraControl?.enableTorch(enable)
        }
    }

    /**
     * Only stored; configImage uses it when compressing later captures, with no rebind.
     */
    override fun setTargetResolution(size: Size) {
        CameraXConfig.targetResolution = size
    }

    override fun setAutoFlashMode(isAutoOpenFlash: Boolean) {
        val autoFlashMode = if (isAutoOpenFlash) {
            ImageCapture.FLASH_MODE_AUTO
        } else {
            ImageCapture.FLASH_MODE_OFF
        }
        // A rebind is needed only on a real change, because the flash mode is applied when
        // bindCameraUseCases builds the ImageCapture.
        if (CameraXConfig.flashMode != autoFlashMode) {
            CameraXConfig.flashMode = autoFlashMode
            mLifecycleOwner?.let { bindCameraUseCases(it) }
        }
    }

    /**
     * ON_DESTROY checks initialization because initCameraX may never have run after initCameraView
     * registered this observer.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                orientationEventListener?.enable()
            }
            Lifecycle.Event.ON_STOP -> {
                orientationEventListener?.disable()
            }
            Lifecycle.Event.ON_DESTROY -> {
                if (::cameraExecutor.isInitialized) {
                    cameraExecutor.shutdown()
                }
            }
            else -> {}
        }
    }
}
