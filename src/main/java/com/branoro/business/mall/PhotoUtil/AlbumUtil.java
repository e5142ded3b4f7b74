/*
 * Opens the system content picker for images once storage permission is held. When a request is
 * still allowed, an explanation dialog is shown first. The picked image returns through the
 * Activity's onActivityResult with CameraUtil.REQUEST_CODE_CHOOSE_PHOTO. Each path that does not
 * open the picker calls the optional cancel callback. context must be an Activity, because it is
 * cast both for the dialog and for the launch.
 */
package com.branoro.business.mall.PhotoUtil;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.PermissionUtils;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.business.mall.R;
import com.branoro.service.weex.common.util.PermissionRecordUtils;
import com.taldaren.common.utils.permission.PermissionExplanation;

import java.util.Arrays;
import java.util.List;

public class AlbumUtil {

    public static void chooseFromAlbum(final Context context, final ICancelTakePhoto cancelCallback){
        final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Branches run in order: already granted opens the picker at once, a requestable
        // permission goes through the explanation dialog, and otherwise the settings-check helper
        // decides.
        if (PermissionUtil.hasPermissions(context, permissions)) {
            openAlbum(context);
        } else if (PermissionRecordUtils.canRequestPermissions(permissions)) {
            new PermissionExplanation((Activity) context, Arrays.asList(permissions), new PermissionExplanation.DialogCallback() {
                @Override
                public void onConfirm(List<String> permissionsToExplain) {
                    PermissionUtils.permission(permissions)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    openAlbum(context);
                                }

                                @Override
                                public void onDenied() {
                                    if(cancelCallback != null){
                                        cancelCallback.cancelTakePhoto();
                                    }
                                    // The denial is recorded with PermissionRecordUtils only after
                                    // the caller has been told to cancel.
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
        } else if(checkWriteExternalStoragePermission(context,permissions)) {
            openAlbum(context);
        } else {
            if(cancelCallback != null){
                cancelCallback.cancelTakePhoto();
            }
        }
    }

    private static void openAlbum(Context context) {
        Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        albumIntent.setType("image/*");
        ((Activity)context).startActivityForResult(albumIntent, CameraUtil.REQUEST_CODE_CHOOSE_PHOTO);
    }

    private static boolean checkWriteExternalStoragePermission( Context context,final String... permissions) {
        return PermissionUtil.willShowCheckDialog(
                context,
                context.getString(R.string.please_enable_base_permission_title),
                context.getString(R.string.please_enable_base_permission_msg),
                permissions);
    }

}
