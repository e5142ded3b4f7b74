/*
 * Common Weex bridge. It forwards activity lifecycle events to the router and hands generic
 * command messages to a dispatcher built from the same instance and context. It also turns remote
 * or local images into base64 JSON, posts page errors to the crash reporter, and resolves the
 * bundle's base path for the page. The image conversions read files on the io scheduler and
 * deliver results on the Android main thread.
 */
package com.service.weex.impl.bridge;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.branoro.base.image.MImageLoader;
import com.branoro.base.image.mimage.animation.MAnimation;
import com.branoro.base.image.mimage.targets.MFileTarget;
import com.branoro.iot_common.util.ImageUtil;
import com.branoro.service.weex.protocol.bridge.IBridgeBaseCommon;
import com.taldaren.base.router.MideaRouter;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeBaseCommonImpl extends BaseBridge implements IBridgeBaseCommon {

    /**
     * Built in the constructor and never reassigned in this class. The null checks below only
     * cover the window before construction finishes.
     */
    BridgeCommandInterfaceDispatcher mBridgeCommandInterfaceDispatcher = null;

    public BridgeBaseCommonImpl(WXSDKInstance wxsdkInstance) {
        super(wxsdkInstance);
        // mContext is already set here, because super copies it from the instance before this line
        // runs.
        mBridgeCommandInterfaceDispatcher = new BridgeCommandInterfaceDispatcher(wxsdkInstance, mContext);
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        // Reads the context from the instance, which is still set at create time, and passes a
        // null and an empty string as the other router arguments.
        MideaRouter.getInstance().onThirdPartyActivityCreate(mWXSDKInstance.getContext(), null, "");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        MideaRouter.getInstance().onThirdPartyActivityResume(mWXSDKInstance.getContext());
    }

    @Override
    public void onActivityDestroy() {
        // Notifies the router before super clears the instance and context.
        MideaRouter.getInstance().onThirdPartyActivityDestory(null);
        super.onActivityDestroy();
    }

    public void addBridgeImplClass(Class clz) {
        if (mBridgeCommandInterfaceDispatcher == null) return;
        mBridgeCommandInterfaceDispatcher.addBridgeImplClass(clz);
    }

    public void addBridgeImpl(Object object) {
        if (mBridgeCommandInterfaceDispatcher == null) return;
        mBridgeCommandInterfaceDispatcher.addbridgeImpl(object);
    }

    /**
     * Any exception from the dispatcher is printed and reported to the caller as false. Neither
     * callback is invoked on that path.
     */
    @Override
    public boolean commandInterface(String message, JSCallback jsCallback, JSCallback callBackFailed) {
        try {
            return mBridgeCommandInterfaceDispatcher.commandInterface(message, jsCallback, callBackFailed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void convertImageToBase64(JSONObject jsonObject, JSCallback jsCallback, JSCallback callBackFailed) {
        try {
            // getString throws if "url" is absent, which sends the exception message to the
            // failure callback in the catch below. An empty url returns silently with no callback
            // at all.
            String url = jsonObject.getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Only http and https URLs are downloaded to a local file first. Every other value is
            // treated as a local path.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                //下载图片
                MImageLoader.with(mContext).load(url).downloadOnly(new MFileTarget() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Falls back to a fixed message when the loader supplies no exception.
                        callBackFailed.invoke(e != null ? e.getMessage() : "image download failed");
                    }

                    @Override
                    public void onResourceReady(File imageFile, MAnimation<? super File> animation) {
                        super.onResourceReady(imageFile, animation);
                        String imageFilePath = imageFile.getAbsolutePath();
                        // Hands the downloaded file's absolute path to the same background
                        // conversion used for local files.
                        imageTobase64(jsCallback, callBackFailed, imageFilePath);
                    }

                });
            } else {
                String path = null;
                if (url.startsWith("file://local")) {//去掉file://local
                    path = url.substring(12);
                } else {
                    path = url;
                }
                //本地图片转base64
                imageTobase64(jsCallback, callBackFailed, path);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callBackFailed.invoke(e.getMessage());
        }
    }

    @Override
    public void reportError(JSONObject jsonObject, JSCallback jsCallback, JSCallback callBackFailed) {
        try {

            // Missing fields fall back to fixed placeholder strings, so a report is always posted
            // even from an empty object.
            String errorType = jsonObject.optString("errorType", "weex error type");
            String errorMsg = jsonObject.optString("errorMsg", "weex error message");
            // The variable first serves as the JSON key. If the stack array is missing or empty,
            // the literal "stack" is posted as the stack text.
            String stack = "stack";
            JSONArray arr = jsonObject.optJSONArray(stack);
            if (arr != null && arr.length() > 0) {
                StringBuilder sb = new StringBuilder();
                // Every entry gets a trailing newline. An entry that cannot be read as a string is
                // skipped, after the builder may already hold earlier entries.
                for (int i = 0; i < arr.length(); i++) {
                    try {
                        sb.append(arr.getString(i)).append("\n");
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                stack = sb.toString();
            }
            // Each extraInfo value is flattened to a string with optString, so nested objects
            // arrive as their JSON text.
            Map<String, String> extraInfo = new ArrayMap<>();
            JSONObject json_extraInfo = jsonObject.optJSONObject("extraInfo");
            if (json_extraInfo != null) {
                Iterator<String> keys = json_extraInfo.keys();
                while (keys.hasNext()) {
                    try {
                        String key = keys.next();
                        extraInfo.put(key, json_extraInfo.optString(key));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Passed to the crash reporter as the category argument of postException.
            final int CRASH_TYPE_WEEX_ERROR = 8;

            CrashReport.postException(CRASH_TYPE_WEEX_ERROR, errorType, errorMsg, stack, extraInfo);
            WeexDOFLog.i("weex", "weex reportError :errorType:" + errorType + "\nerrorMsg : " + errorMsg + "\nstack is :" + stack + "\nextraInfo :" + json_extraInfo);

            JSONObject result = new JSONObject();
            // Success is signalled with the string "1" once the report has been posted.
            result.put("status", "1");
            jsCallback.invoke(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            callBackFailed.invoke(e.getMessage());
        }
    }

    @Override
    public void convertLocalImageToBase64(JSONObject jsonObject, JSCallback jsCallback, JSCallback callBackFailed) {
        // Only a null object is rejected here. A missing "filePath" is caught inside the
        // background task.
        if (jsonObject == null) {
            CommandUtil.invokeGetParamsError(callBackFailed);
            return;
        }
        // The body runs on the io scheduler and the success callback on the main thread. The early
        // returns invoke the failure callback on the io thread without emitting, so the subscriber
        // is never reached on those paths.
        Single.create((SingleOnSubscribe<String>) emitter -> {
            //获取图片路径
            String filePath = jsonObject.optString("filePath");
            if (TextUtils.isEmpty(filePath)) {
                CommandUtil.invokeGetParamsError(callBackFailed);
                return;
            }
            if (filePath.startsWith("file://local")) {
                filePath = filePath.substring(12);
            }
            //base64转换
            String base64;
            try {
                if (filePath.startsWith("file:///android_asset/")) {
                    String filePath_assets = filePath.substring(22);
                    base64 = ImageUtil.imageToBase64(mWXSDKInstance.getContext().getAssets().open(filePath_assets));
                } else {
                    base64 = ImageUtil.imageToBase64(filePath);
                }
            } catch (Exception e) {
                CommandUtil.invokeGetParamsError(callBackFailed);
                return;
            }
            emitter.onSuccess(base64);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base64 -> {
                    //返回数据
                    try {
                        JSONObject result = new JSONObject();
                        result.put("base64", base64);
                        jsCallback.invoke(result.toString());
                    } catch (JSONException e) {
                        CommandUtil.invokeGetParamsError(callBackFailed);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * The result always ends with a slash, so the page can append relative file names directly.
     */
    @Override
    public void getWeexPath(JSCallback callback) {
        WeexDOFLog.i(TAG, "getWeexPath");
        try {
            JSONObject json = new JSONObject();
            Map<String, Serializable> data = mWXSDKInstance.getUserTrackParams();
            mWXSDKInstance.getContext();
            if (data != null && data.containsKey("file_root")) {
                String file_root = data.get("file_root").toString();
                if (file_root.startsWith("file://")) {
                    json.put("weexPath", file_root + "/");
                } else {
                    json.put("weexPath", "file://" + file_root + "/");
                }
            } else {
                // Without that entry, the bundle URL keeps its scheme and authority, and its path
                // is replaced by its parent directory. A path ending "/app/index.js" gives a
                // result ending "/app/".
                Uri uri = Uri.parse(mWXSDKInstance.getBundleUrl());
                Uri.Builder b = uri.buildUpon();
                File file = new File(uri.getPath());
                b.path(file.getParent());
                json.put("weexPath", b.build().toString() + "/");
            }
            WeexDOFLog.i(TAG, "get weex path ->" + json.toString());
            callback.invoke(json.toString());
        } catch (JSONException e) {
            WeexDOFLog.e(TAG, e.getMessage());
        }
    }

    /**
     * Shared by both branches of convertImageToBase64. It encodes the file on the io scheduler and
     * posts {"status":0,"base64":...} on the main thread, with status as the number 0, unlike the
     * string "1" in reportError.
     */
    private void imageTobase64(JSCallback jsCallback, JSCallback callBackFailed, String imageFilePath) {
        Observable.create((ObservableOnSubscribe<String>) e -> {
            //耗时操作
            String bitmapContent = ImageUtil.imageToBase64(imageFilePath);
            e.onNext(bitmapContent);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(retbase64 -> {
                    //返回数据
                    try {
                        JSONObject result = new JSONObject();
                        result.put("status", 0);
                        result.put("base64", retbase64);
                        jsCallback.invoke(result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }
}
