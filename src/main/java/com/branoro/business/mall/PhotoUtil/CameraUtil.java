/*
 * Launches the system camera for a photo or a video. It uses the same permission flow as
 * AlbumUtil, but for CAMERA. Results return to the calling Activity under the request codes
 * declared here. For photos, the output location is kept in the static imageUri, which the next
 * photo launch overwrites.
 */
package com.branoro.business.mall.PhotoUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.business.mall.R;
import com.branoro.service.weex.common.util.PermissionRecordUtils;
import com.taldaren.common.utils.permission.PermissionExplanation;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CameraUtil {

    /**
     * These codes are shared with AlbumUtil, so a single onActivityResult can tell the three
     * launches apart.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 1001;
    public static final int REQUEST_CODE_CHOOSE_PHOTO = 1002;
    public static final int REQUEST_CODE_VIDEO_CAPTURE = 1003;

    /**
     * Set on each takePhoto call. It is null when the file could not be created, and then the
     * intent carries no EXTRA_OUTPUT.
     */
    public static Uri imageUri;//photo路径

    /**
     * Creates an empty JPEG in the external pictures directory. createTempFile appends a random
     * part after the timestamp prefix, giving JPEG_<date>_<time>_<random>.jpg. Any failure returns
     * null.
     */
    private static Uri createImageFile(Context context) {
        try {
            String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_";
            File fileDir = new File(PathUtils.getExternalPicturesPath());
            File imageFile = File.createTempFile(imageFileName, ".jpg", fileDir);//图片格式
            Uri fileUri = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                fileUri = FileProvider.getUriForFile(context, "com.renvavex.mall.fileprovider", imageFile);
            } else{
                fileUri = Uri.fromFile(imageFile);
            }
            return fileUri;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * type selects the action. Any value other than REQUEST_CODE_TAKE_PHOTO or
     * REQUEST_CODE_VIDEO_CAPTURE does nothing, even with permission granted, and the cancel
     * callback is not called either.
     */
    public static void openCamera(final Context context, final int type, final ICancelTakePhoto cancelCallback) {
        final String[] permissions = {Manifest.permission.CAMERA};
        if (PermissionUtil.hasPermissions(context, permissions)) {
            if (type == CameraUtil.REQUEST_CODE_TAKE_PHOTO) {
                takePhoto(context);
            }else if (type == REQUEST_CODE_VIDEO_CAPTURE){
                recordVideo(context);
            }
        } else if (PermissionRecordUtils.canRequestPermissions(permissions)) {
            new PermissionExplanation((Activity) context, Arrays.asList(permissions), new PermissionExplanation.DialogCallback() {
                @Override
                public void onConfirm(List<String> permissionsToExplain) {
                    PermissionUtils.permission(permissions)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    if (type == CameraUtil.REQUEST_CODE_TAKE_PHOTO) {
                                        takePhoto(context);
                                    }else if (type == REQUEST_CODE_VIDEO_CAPTURE){
                                        recordVideo(context);
                                    }
                                }

                                @Override
                                public void onDenied() {
                                    if(cancelCallback != null){
                                        cancelCallback.cancelTakePhoto();
                                    }
                                    PermissionRecordUtils.deniedPermissions(permissions);
                                }
                            })
                            .request();
                }

                @Override
                public void onCancel() {
                    if(cancelCallback != null){
                        cancelCallback.cancelTakePhoto();
                    }
                }
            }).show();
        } else if(checkCameraPermission(context)) {
            if (type == CameraUtil.REQUEST_CODE_TAKE_PHOTO) {
                takePhoto(context);
            }else if (type == REQUEST_CODE_VIDEO_CAPTURE){
                recordVideo(context);
            }
        } else if(cancelCallback != null) {
            cancelCallback.cancelTakePhoto();
        }
    }

    private static boolean checkCameraPermission(Context context) {
        return PermissionUtil.willShowCheckDialog(
                context,
                context.getString(R.string.please_enable_camera_title),
                context.getString(R.string.please_enable_camera_msg_2),
                Manifest.permission.CAMERA);
    }

    private static void takePhoto(Context context) {
        // imageUri is replaced before launching, so a photo still pending from an earlier call
        // loses its URI.
        imageUri  = createImageFile(context);
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if(imageUri!=null){
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // A launch failure, such as no app handling the intent, is only printed; no callback is
        // made.
        try {
            ((Activity)context).startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);//启动
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recordVideo(Context context){
        Intent videoIntent = new Intent();
        videoIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);// 调用android自带的摄像
        // Quality 1 requests high quality video; 0 would request low.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        videoIntent.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            ((Activity)context).startActivityForResult(videoIntent, CameraUtil.REQUEST_CODE_VIDEO_CAPTURE);//启动
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
