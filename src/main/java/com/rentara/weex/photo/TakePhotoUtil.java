/*
 * Starts gallery picking, camera capture and image cropping from an Activity, each with its own
 * request code so that onActivityResult can tell them apart. Camera capture first asks for the
 * CAMERA permission. It then makes sure a fixed temp file exists and has the camera write into it
 * through a content Uri from FileProvider7. A static flag records whether a pick or capture is
 * under way: it is set after either launch succeeds and cleared when cropping starts.
 */
package com.rentara.weex.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.ui.toast.MToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoUtil {
    public static final String TAG = TakePhotoUtil.class.getName();

    /**
     * The gallery code is 0x1001; capture (0x1002) and crop (0x1003) follow it in sequence.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1001;
    public static final int REQUEST_CODE_TAKE_PICTURE = REQUEST_CODE_GALLERY + 1;
    public static final int REQUEST_CODE_CROP_IMAGE = REQUEST_CODE_TAKE_PICTURE + 1;
    /**
     * Cropping is launched by an implicit action, the app package name plus ".CropImageActivity",
     * so an activity in the app must declare that action or the launch throws
     * ActivityNotFoundException.
     */
    protected static final String INTENT_ACTION_CropImageActivity = AppUtils.getAppPackageName() + ".CropImageActivity";

    public static boolean mIsTakingPhoto;

    /**
     * Returns the same path on every call, so each capture overwrites the previous photo.
     */
    public static String getUserTempFile() {
        return PathUtils.getInternalAppFilesPath() + "/images/user_image_temp.jpg";
    }

    public static void takeGallery(Activity context) {
        try {
            Intent intent;
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            context.startActivityForResult(intent, REQUEST_CODE_GALLERY);
            // The flag is set only after the intent has launched; if no picker exists, the
            // exception is logged and the flag stays unchanged.
            mIsTakingPhoto = true;

        } catch (Exception e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    public static void takePicture(final Activity context) {

        PermissionUtils.permission(Manifest.permission.CAMERA).callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                File file = new File(getUserTempFile());
                // The camera writes into this file, so its directory and the file itself are
                // created before the Uri is handed over; a creation failure is only printed.
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                            FileProvider7.getUriForFile(context, new File(getUserTempFile())));
                    intent.putExtra("return-data", true);
                    context.startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    mIsTakingPhoto = true;

                } catch (ActivityNotFoundException e) {
                    WeexDOFLog.e(TAG, "error", e);
                }
            }

            @Override
            public void onDenied() {
                // On denial, the user only sees a short toast and no capture is started.
                MToast.show(context.getApplicationContext(), "Failed to access camera", Toast.LENGTH_SHORT);
            }
        }).request();

    }

    public static void startCropImage(Activity context) {
        startCropImage(context, false);
    }

    public static void startCropImage(Activity context, Boolean userLogo) {
        context.startActivityForResult(buildCropImage(userLogo), REQUEST_CODE_CROP_IMAGE);
        // Starting the crop ends the take-photo phase, so the flag is reset here.
        mIsTakingPhoto = false;
    }

    public static Intent buildCropImage(boolean userLogo) {
        return new Intent(INTENT_ACTION_CropImageActivity);
    }

    /**
     * Copies in 1 KB chunks until read returns -1; neither stream is closed or flushed here, so
     * the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public static boolean isTakingPhoto() {
        return mIsTakingPhoto;
    }

    public static void setIsTakingPhoto(boolean isTakingPhoto) {
        mIsTakingPhoto = isTakingPhoto;
    }
}
