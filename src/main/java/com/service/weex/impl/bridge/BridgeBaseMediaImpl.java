/*
 * Connects Weex page calls to the device camera, the system image picker, a multi-image selector
 * and a developer tools dialog. Each image entry point first checks permission: if it is already
 * granted, work starts at once; if it may still be requested, an explanation dialog leads to a
 * runtime request; otherwise a CommandUtil check decides. The process methods launch an activity
 * for a result and register a WeexActivityListener on the host, which must be an Activity
 * implementing WeexActivityInterface. That listener answers the JS callback with a JSON string:
 * status 0 with file metadata, or status 1. Camera and single-pick results are re-encoded off the
 * main thread before the reply is built.
 */
package com.service.weex.impl.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.weex.commons.R;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.jalnolia.MallLogFileActivity;
import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.rentara.weex.meiyun.module.Util.ImageUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorProvider;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.branoro.base.ui.bean.ButtonBean;
import com.branoro.base.ui.dialog.MideaDialog;
import com.branoro.base.ui.toast.MToast;
import com.branoro.base.util.permission.PermissionUtil;
import com.branoro.service.weex.common.util.PermissionRecordUtils;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseMedia;
import com.taldaren.base.service.weex.WeexActivityInterface;
import com.taldaren.base.service.weex.WeexActivityListener;
import com.taldaren.common.utils.permission.PermissionExplanation;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeBaseMediaImpl extends BaseBridge implements IBridgeBaseMedia {
    /**
     * Subdirectory of the app's external pictures path. Camera shots, re-encoded single picks and
     * the selector's compressed output all go here.
     */
    final String TEMP_DIR_CAPTURE = "localMeijuTempImgDir";

    /**
     * Evaluates to 220, the same request code that ScanPermissionCallback and ScanResultListener
     * use as a literal.
     */
    private static final int REQUEST_CODE_SCAN = 200 + 20;

    public BridgeBaseMediaImpl(WXSDKInstance instance) {
        super(instance);
    }

    @Override
    public void takePhoto(final JSONObject param, final JSCallback callback, final JSCallback callBackFailed) {
        // The stack trace of a fresh Throwable records which caller invoked takePhoto.
        WeexDOFLog.i(TAG,"takePhoto trace is ->" +  Log.getStackTraceString(new Throwable()));
        String[] permissions = {Manifest.permission.CAMERA};
        // The camera result can only arrive through the host's listener, so a host without
        // WeexActivityInterface gets a long toast, and neither JS callback is invoked.
        if (mContext instanceof WeexActivityInterface) {
            // If permission is already granted, capture starts with request code 1. If it is not
            // granted but may still be requested, the explanation dialog runs first. Otherwise
            // CommandUtil.checkCameraPermission, which is given callBackFailed, decides whether
            // capture proceeds.
            if (PermissionUtil.hasPermissions(mContext, permissions)) {
                processTakePhoto(param, callback, 1);
            } else if (PermissionRecordUtils.canRequestPermissions(permissions)) {
                new PermissionExplanation((Activity) mContext, Arrays.asList(permissions), new PermissionExplanation.DialogCallback() {
                    @Override
                    public void onConfirm(List<String> list) {
                        PermissionUtils.permission(permissions)
                                .callback(new PermissionUtils.SimpleCallback() {
                                    @Override
                                    public void onGranted() {
                                        processTakePhoto(param, callback, 1);
                                    }

                                    @Override
                                    public void onDenied() {
                                        // Records the denial with PermissionRecordUtils, whose
                                        // canRequestPermissions guards the dialog branch above.
                                        // Failure is then reported through callBackFailed.
                                        PermissionRecordUtils.deniedPermissions(permissions);
                                        CommandUtil.invokeCommonError(callBackFailed);
                                    }
                                }).request();
                    }

                    // Dismissing the explanation dialog invokes neither the success callback nor
                    // the failure callback.
                    @Override
                    public void onCancel() {

                    }
                }).show();
            } else if (CommandUtil.checkCameraPermission(mContext, callBackFailed)) {
                processTakePhoto(param, callback, 1);
            }
        } else {
            MToast.show(mContext, "该页面没有实现相机的基本支持接口", Toast.LENGTH_LONG);
        }
    }
    /**
     * Reads the options, builds a timestamped target file in the temp directory, launches the
     * camera with that file as EXTRA_OUTPUT, and listens for the given request code. takePhoto
     * always passes 1.
     */
    private void processTakePhoto(JSONObject param, final JSCallback callback, int REQUEST_CODE_FROM_CAMERA) {
        final String filename, mFilePath;
        int compressRage;
        final String type;

        boolean isNeedBase64;
        String sdStatus = Environment.getExternalStorageState();
        // When external storage is not mounted, a toast is shown and no JS callback is invoked.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {//若SD卡可用，则调用系统相机，拍照成功后将图片存放到临时目录中
            try {
                // Defaults are quality 100, type "jpg" and isNeedBase64 true. compressRage is
                // later handed to Bitmap.compress as the quality value.
                if (param.has("compressRage")) {
                    compressRage = param.getInt("compressRage");
                } else {
                    compressRage = 100;
                }

                if (param.has("type")) {
                    type = param.getString("type");
                } else {
                    type = "jpg";
                }


                if (param.has("isNeedBase64")) {
                    isNeedBase64 = param.getBoolean("isNeedBase64");
                } else {
                    isNeedBase64 = true;
                }
                // The return value of mkdirs is not checked. If creation fails, the camera has
                // nowhere to write, and the listener reports status 1 because the file does not
                // exist.
                final File file = new File(PathUtils.getExternalAppPicturesPath() + File.separator + TEMP_DIR_CAPTURE);
                if (!file.exists()) {
                    file.mkdirs();// 创建目录
                }
                //启动相机
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The name is a to-the-second timestamp plus the unvalidated type. For example,
                // type "png" gives a name ending in ".png".
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);

                filename = dateFormat.format(new Date()) + "." + type;
                File phoneFile = new File(file, filename);
                mFilePath = phoneFile.getAbsolutePath();
                Uri imageUri = Uri.fromFile(phoneFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, "com.renvavex.mall.fileprovider", phoneFile));
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                }

                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_FROM_CAMERA);
                ((WeexActivityInterface) mContext).setWeexActivityListener(new WeexActivityListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        try {
                            // Results for other request codes, or arriving when callback is null,
                            // are ignored.
                            if (requestCode == REQUEST_CODE_FROM_CAMERA && callback != null) {
                                // The camera writes to EXTRA_OUTPUT and may return no data, so
                                // success means RESULT_OK plus an existing file. Source and
                                // destination are the same path with isFromCamera true, so the
                                // shot is overwritten only when quality is below 100.
                                if (resultCode == Activity.RESULT_OK && FileUtils.isFileExists(mFilePath)) {
                                    // 获得返回图片
                                    callbackImgToWeex(isNeedBase64, type, true, compressRage, mFilePath, mFilePath, filename, callback);
                                } else {//取消或失败的情况
                                    // Both a cancelled capture and a missing output file produce
                                    // status 1.
                                    callbackFailedStatus(callback);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onNewIntent(Intent intent) {

                    }
                });
            } catch (Exception e) {
                // A failure during setup, for example getUriForFile rejecting the path, is only
                // printed, and no JS callback fires.
                e.printStackTrace();
            }
        } else {
            //  当SD卡不存在时提示
            MToast.show(mContext, "请确认相机有存储空间", Toast.LENGTH_LONG);
        }
    }

    /**
     * Uses the same three-way permission flow as takePhoto, but for storage. The final branch uses
     * CommandUtil.checkPermission with this base title and the storage warning text.
     */
    @Override
    public void choosePhoto(final JSONObject param, final JSCallback callback, JSCallback callBackFailed) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtil.hasPermissions(mContext, permissions)) {
            processChoosePhoto(param, callback);
        } else if (PermissionRecordUtils.canRequestPermissions(permissions)) {
            new PermissionExplanation((Activity) mContext, Arrays.asList(permissions), new PermissionExplanation.DialogCallback() {
                @Override
                public void onConfirm(List<String> list) {
                    PermissionUtils.permission(permissions)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    processChoosePhoto(param, callback);
                                }

                                @Override
                                public void onDenied() {
                                    PermissionRecordUtils.deniedPermissions(permissions);
                                    CommandUtil.invokeCommonError(callBackFailed);
                                }
                            }).request();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } else if (CommandUtil.checkPermission(mContext, true, R.string.please_enable_base_permission_title, R.string.login_agreement_warning_storage_permission, callBackFailed
                , permissions)) {
            processChoosePhoto(param, callback);
        }
    }

    /**
     * Nothing happens unless the host implements WeexActivityInterface. The listener is registered
     * before ACTION_PICK is launched with request code 2.
     */
    private void processChoosePhoto(final JSONObject param, final JSCallback callback) {
        if (mContext instanceof WeexActivityInterface) {
            Intent newIntent = new Intent(Intent.ACTION_PICK);
            newIntent.setType("image/*");
            ((WeexActivityInterface) mContext).setWeexActivityListener(new WeexActivityListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {

                    try {
                        // Request code 2 matches the startActivityForResult call at the end of
                        // this method.
                        if (requestCode == 2) {
                            // A missing context or a non-OK result falls through to status 1
                            // below.
                            if (resultCode == Activity.RESULT_OK && mContext != null) {
                                // 获得返回图片
                                Uri uri = data.getData();
                                // A pick that returns no Uri ends here without invoking the
                                // callback.
                                if (uri == null) {
                                    return;
                                }

                                int compressRage;
                                if (param.has("compressRage")) {
                                    compressRage = param.getInt("compressRage");
                                } else {
                                    compressRage = 100;
                                }

                                String type;
                                if (param.has("type")) {
                                    type = param.getString("type");
                                } else {
                                    type = "jpg";
                                }


                                boolean isNeedBase64;
                                if (param.has("isNeedBase64")) {
                                    isNeedBase64 = param.getBoolean("isNeedBase64");
                                } else {
                                    isNeedBase64 = true;
                                }

                                // 最大宽高
                                int maxWidthHeight = -1;
                                if(param.has("maxWidthHeight")){
                                    maxWidthHeight = param.getInt("maxWidthHeight");
                                }

                                // The content Uri is turned into a file path through the
                                // MediaStore DATA column. If no path is found, the page receives
                                // status 1.
                                String mFilePath = getRealPath(mContext, uri);
                                if (mFilePath == null) {
                                    callbackFailedStatus(callback);
                                    return;
                                }
                                String desFilePath = null;

                                String filename = null;
                                String sdStatus = Environment.getExternalStorageState();
                                // When quality is 100, no resize is asked for and the file already
                                // has the requested extension, the picked file is used as is. For
                                // example, type "jpg" reuses ".../a.jpg", but ".../a.JPG" or
                                // ".../a.jpeg" takes the copy path, because endsWith is
                                // case-sensitive.
                                if (compressRage == 100 && maxWidthHeight <= 0 && mFilePath.endsWith("." + type)) {
                                    desFilePath = mFilePath;
                                    File file = new File(mFilePath);
                                    filename = file.getName();
                                } else if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                    final File file = new File(PathUtils.getExternalAppPicturesPath() + File.separator + TEMP_DIR_CAPTURE);
                                    if (!file.exists()) {
                                        file.mkdirs();// 创建目录
                                    }
                                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);

                                    filename = dateFormat.format(new Date()) + "." + type;
                                    desFilePath = new File(file, filename).getAbsolutePath();

                                    // 按最大宽高压缩并保存
                                    if(maxWidthHeight > 0){
                                        // Source and destination both become the resized file's
                                        // path. Because the paths match and isFromCamera is false,
                                        // the later step does not rewrite it. With maxWidthHeight
                                        // 800 and compressRage 60, the resized file is returned
                                        // unchanged, and quality 60 affects only the base64 data.
                                        mFilePath = desFilePath = ImageUtils.comPressFile2File(mFilePath,desFilePath, maxWidthHeight);
                                    }
                                } else {
                                    //  SD卡不可用时，返回失败状态
                                    callbackFailedStatus(callback);
                                    return;
                                }
                                // isFromCamera is false, so a picked file whose path equals the
                                // destination is never overwritten.
                                callbackImgToWeex(isNeedBase64, type, false, compressRage, mFilePath, desFilePath, filename, callback);
                            }else{
                                callbackFailedStatus(callback);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            });
            ((Activity) mContext).startActivityForResult(newIntent, 2);
        }
    }

    @Override
    public void chooseMulPhoto(final JSONObject param, JSCallback callback,JSCallback callBackFailed) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtil.hasPermissions(mContext, permissions)) {
            processChooseMulPhoto(param,callback);
        } else if (PermissionRecordUtils.canRequestPermissions(permissions)) {
            new PermissionExplanation((Activity) mContext, Arrays.asList(permissions), new PermissionExplanation.DialogCallback() {
                @Override
                public void onConfirm(List<String> list) {
                    PermissionUtils.permission(permissions)
                            .callback(new PermissionUtils.SimpleCallback() {
                                @Override
                                public void onGranted() {
                                    processChooseMulPhoto(param,callback);
                                }

                                @Override
                                public void onDenied() {
                                    PermissionRecordUtils.deniedPermissions(permissions);
                                    CommandUtil.invokeCommonError(callBackFailed);
                                }
                            }).request();
                }

                @Override
                public void onCancel() {

                }
            }).show();
        } else if (CommandUtil.checkPermission(mContext, true, R.string.please_enable_permission_title, R.string.login_agreement_warning_storage_permission, callBackFailed
                , permissions)) {
            processChooseMulPhoto(param,callback);
        }
    }

    /**
     * start albumn to choose photos.
     * @param param： max: int // number of pictures you can choose. default is 9
     *                compressRage ： int // [0,1,2...100] 100 is not compressing, default is 50
     * @param callback
     */
    private void processChooseMulPhoto(final JSONObject param,final JSCallback callback) {
        // Hosts without WeexActivityInterface get no selector and no callback.
        if (mContext instanceof WeexActivityInterface) {
            int maxSelect = 9;
            if(param.has("max")){
                // optInt returns 0 when "max" is not numeric. For example, "max": "abc" yields 0.
                maxSelect = param.optInt("max");
            }

            int enableCompress = 50;
            if(param.has("compressRage")){
                // Only exactly 100 turns compression off. Any other value, including an
                // out-of-range one, is passed to the selector as the quality.
                enableCompress = param.optInt("compressRage", 50);
            }

            boolean enableCompressBool = true;
            if(enableCompress == 100){
                enableCompressBool = false;
            }

            // Uses "/" rather than File.separator. On Android both are the same character.
            final File file = new File(PathUtils.getExternalAppPicturesPath()
                    + "/" + TEMP_DIR_CAPTURE);
            if (!file.exists()) {
                file.mkdirs();// 创建目录
            }

            String compressPicPath = file.getAbsolutePath();
            PictureSelectorProvider.turnSelctor((Activity) mContext, maxSelect, enableCompressBool, compressPicPath, enableCompress);
            ((WeexActivityInterface) mContext).setWeexActivityListener(new WeexActivityListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // PictureConfig.CHOOSE_REQUEST is the request code under which the selector
                    // reports its result.
                    if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                        JSONObject retData = new JSONObject();
                        try {
                            if (resultCode == Activity.RESULT_OK) {
                                // Every entry in selectList becomes one object in "list", in the
                                // order the selector returned them.
                                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                                retData.put("status",0);

                                JSONArray urlArrayJson = new JSONArray();
                                for (LocalMedia file: selectList){
                                    WeexDOFLog.i(TAG,"path ->" + file.getPath() +", compressPath->" + file.getCompressPath()
                                            +", get type ->" +file.getMimeType() +", name ->");

                                    JSONObject urlJson = new JSONObject();
                                    File imageFile = new File(file.getPath());
                                    // The compressed copy is preferred when its path is non-empty
                                    // and the file exists. Otherwise the original path is used.
                                    if(!TextUtils.isEmpty(file.getCompressPath()) && new File(file.getCompressPath()).exists()){
                                        imageFile = new File(file.getCompressPath());
                                    }

                                    String extendName = file.getMimeType();
                                    String absoluteFilePath = imageFile.getAbsolutePath();
                                    if(absoluteFilePath != null && absoluteFilePath.contains(".")){
                                        extendName = absoluteFilePath.substring(absoluteFilePath.lastIndexOf(".") + 1);
                                        if(!absoluteFilePath.startsWith("file://")){
                                            absoluteFilePath = "file://local" + absoluteFilePath ;
                                        }
                                    }

                                    urlJson.put("type",extendName);
                                    urlJson.put("filePath",absoluteFilePath);
                                    urlJson.put("fileName",imageFile.getName());

                                    // 获取图片宽高
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // Only the image header is decoded, so no pixel memory is
                                    // allocated. If decoding fails, Android reports -1 for the
                                    // width and height.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
                                    urlJson.put("width",options.outWidth);
                                    urlJson.put("height",options.outHeight);

                                    // 获得文件大小
                                    long fileSize = imageFile.length();
                                    // The size is in KB. From 1024 bytes up, integer division is
                                    // used (2500 bytes gives 2). Below that, a float is used (512
                                    // bytes gives 0.5).
                                    if (fileSize >= 1024) {
                                        urlJson.put("size", fileSize / 1024);
                                    } else {
                                        urlJson.put("size", fileSize / 1024.0F);
                                    }
                                    urlArrayJson.put(urlJson);
                                }
                                retData.put("list", urlArrayJson);
                                callback.invoke(retData.toString());
                            } else {
                                // A cancelled or failed selection produces status 1.
                                retData.put("status", 1);
                                callback.invoke(retData.toString());
                            }
                        } catch (JSONException e) {
                            // Even after a JSON error, the callback still receives whatever
                            // retData held at that point.
                            e.printStackTrace();
                            callback.invoke(retData.toString());
                        }
                    }
                }

                @Override
                public void onNewIntent(Intent intent) {

                }
            });
        }
    }

    /**
     * Builds a JSON object holding only the non-null arguments. A JSON error is printed, and the
     * partial object is returned.
     */
    JSONObject getRecordResultJson(String filePath, String fileName, String data) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (data != null) {
                jsonObject.put("data", data);
            }
            if (filePath != null) {
                jsonObject.put("filePath", filePath);
            }
            if (fileName != null) {
                jsonObject.put("fileName", fileName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 获得图片路径
     *
     * @param context
     * @param uri
     * @return
     */
    public String getRealPath(Context context, Uri uri) {
        // Returns null when the query yields no cursor, no rows, or no DATA column. The cursor is
        // always closed in the finally block.
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        if (null != cursor) {
            try {
                if (cursor.moveToFirst()) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    if (column_index >= 0) {
                        res = cursor.getString(column_index);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return res;
    }

    /**
     * Cancellation and failure answer the page with status 1.
     */
    private void callbackFailedStatus(JSCallback callback) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", 1);
        callback.invoke(jsonObject.toString());
    }

    /**
     * Re-encoding and base64 work run in AsyncTask.doInBackground. The JSON reply is built and
     * sent in onPostExecute on the main thread through the overload below.
     */
    private void callbackImgToWeex(final boolean isNeedBase64, final String type, boolean isFromCamera, final int compressRage,
                                   final String mFilePath, final String desFilePath, final String fileName, final JSCallback jsCallback) throws JSONException {
        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... strings) {
                return imageToBase64AndCompressSave(isNeedBase64, type, isFromCamera, compressRage, mFilePath, desFilePath);
            }

            @Override
            protected void onPostExecute(String base64) {
                try {
                    // A null base64, because none was requested or decoding failed, still yields
                    // status 0, just without a "data" field.
                    callbackImgToWeex(type, desFilePath, fileName, base64, jsCallback);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.execute(mFilePath);
    }

    /**
     * Builds the success reply from the final destination file. Size, width and height describe
     * that file after any rewrite.
     */
    private void callbackImgToWeex(String type, String desFilePath, String fileName, String base64, final JSCallback jsCallback) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("status", 0);
        File resFile = new File(desFilePath);
        // The file length is cast to int, then reported in KB with the same rule as the
        // multi-select list: 800 bytes gives 0.78125, and 3072 bytes gives 3.
        int fileSize = (int) resFile.length();
        if (fileSize < 1024) {
            jsonObject.put("size", fileSize / 1024.0F);
        } else {
            jsonObject.put("size", fileSize / 1024);
        }
        if(!desFilePath.startsWith("file://")){
            desFilePath = "file://local" + desFilePath ;
        }
        jsonObject.put("filePath", desFilePath);
        jsonObject.put("fileName", fileName);

        // 获取图片宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(resFile.getAbsolutePath(), options);
        jsonObject.put("width",options.outWidth);
        jsonObject.put("height",options.outHeight);

        if (base64 != null) {
            jsonObject.put("data", base64);
        }
        jsonObject.put("type", type);

        jsCallback.invoke(jsonObject.toString());
    }

    /**
     * Decodes the source, re-encodes it at the given quality, optionally builds a data URI, and
     * writes the bytes to the destination when the rule below allows. It returns the data URI, or
     * null.
     */
    private String imageToBase64AndCompressSave(final boolean isNeedBase64, String type, boolean isFromCamera, int compressRage,
                                                String mFilePath, String desFilePath) {
        // Only "png" (any case) selects PNG. Every other type, such as "webp", is encoded as JPEG
        // but still labelled with its own type in the data URI.
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        if ("png".equalsIgnoreCase(type)) {
            format = Bitmap.CompressFormat.PNG;
        }

        ByteArrayOutputStream baos;
        String resultBase64 = null;
        baos = new ByteArrayOutputStream();
        //读取图片到ByteArrayOutputStream
        try {
            FileInputStream fis = new FileInputStream(mFilePath);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(fis);
            } finally {
                fis.close();
            }
            // An undecodable file returns null before anything is written, so the caller reports
            // status 0 without data.
            if (bitmap == null) {
                return null;
            }
            // PNG is lossless, so Bitmap.compress ignores the quality for it.
            bitmap.compress(format, compressRage, baos);
            byte[] bytes = baos.toByteArray();
            if (isNeedBase64) {
                // For type jpg the prefix is "data:image/jpg;base64,". Base64.DEFAULT inserts line
                // breaks into long output.
                resultBase64 = "data:image/" + type + ";base64,";
                resultBase64 += Base64.encodeToString(bytes, Base64.DEFAULT);
            }
            // The re-encoded bytes are always written to a separate destination, and over the
            // camera's own temp shot only when the quality is below 100. A picked file is never
            // overwritten in place.
            if (!mFilePath.equalsIgnoreCase(desFilePath)
                    || ((compressRage >= 0) && (compressRage < 100) && isFromCamera)) {
                File resFile = new File(desFilePath);
                FileOutputStream fos = new FileOutputStream(resFile);
                fos.write(bytes);
                fos.flush();
                fos.close();
                WeexDOFLog.i(TAG + " js", "  写入新的文件");
            }
            return resultBase64;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * scan weex page; only logs the request.
     *
     * @param param
     * @param callback
     */
    public void scanWeexPage(final JSONObject param, final JSCallback callback, final JSCallback callBackFailed) {
        WeexDOFLog.i(TAG,param);
    }


    /**
     * open web dev tools.
     *
     * @param param
     */
    public void openWeexTools(final JSONObject param, final JSCallback callback, final JSCallback callBackFailed) {
        WeexDOFLog.i(TAG,param);
        MideaDialog dialog = new MideaDialog(mContext);
        List<ButtonBean> buttonBeans = new ArrayList<>();
        // The loop runs only for indexes 0 and 1, so the default case is never reached. Each
        // button's index is what the click handler switches on.
        for(int i=0; i<2; i++){
            ButtonBean bean = new ButtonBean();
            switch (i){
                case 0:
                    bean.setConfirmText("扫一扫工具");
                    break;

                case 1:
                    bean.setConfirmText(AppUtils.getAppName() + "日志");
                    break;

                    default:

            }

            bean.setIndex(i);
            buttonBeans.add(bean);
        }

        dialog.addButtonListV(buttonBeans, new MideaDialog.CallBackOnclick() {
            @Override
            public void callBackData(ButtonBean mButtonBean) {
                // The index set on each ButtonBean above decides which action runs.
                switch (mButtonBean.getIndex()){
                    case 0:
                        WeexDOFLog.i(TAG,"扫一扫工具");
                        scanWeexPage(param, callback, callBackFailed);
                        break;
                    case 1:
                        WeexDOFLog.i(TAG,AppUtils.getAppName() + "日志");
                        Intent intent = new Intent();
                        // The package and class are both set, so the log activity in this app is
                        // started explicitly.
                        intent.setPackage(((Activity) mContext).getPackageName());
                        intent.setClass(mContext, MallLogFileActivity.class);
                        ((Activity)mContext).startActivity(intent);
                        break;
                        default:
                            break;
                }

            }
        });

        dialog.show();
    }
}
