/*
 * Weex module that takes one JSON command string from JavaScript and dispatches on its operation
 * field. The OS-info and verify-input actions answer at once with a status 200 reply. The camera
 * and album actions launch a picker through TakePhotoUtil and keep the callback in a field.
 * onActivityResult later passes a successful gallery result and that stored callback to
 * PhotoOperate.
 */
package com.rentara.weex.meiyun.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.commons.AbstractWeexActivity;
import com.rentara.weex.meiyun.module.opera.PhotoOperate;
import com.rentara.weex.photo.TakePhotoUtil;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class DemoModule extends WXModule {

    /**
     * Holds only the most recent camera or album callback, so a second pending request replaces
     * the first.
     */
    private JSCallback jsCallback;

    /**
     * JavaScript must send these exact strings as operation; the switch matches them
     * case-sensitively.
     */
    private static final String ACTION_VERIFY_INPUT = "varify_input";
    private static final String ACTION_GET_OS_INFO = "get_os_info";
    private static final String ACTION_OPEN_CAMERA = "open_camera";
    private static final String ACTION_OPEN_ALBUM = "open_albumn";
    public static final String ACTION = "operation";
    public static final String STATUS = "status";
    public static final String MESSAGE = "message";

    @JSMethod
    public void commandInterface(String msg, JSCallback jsCallback) {
        callNative(msg, jsCallback);
    }

    public void callNative(String msg, JSCallback jsCallback) {
        JSONObject jsonObject = JSONObject.parseObject(msg);
        String action = jsonObject.getString(ACTION);
        // An action with no matching case does nothing, and the callback is never invoked.
        switch (action) {
            case ACTION_GET_OS_INFO:
                getOsInfo(jsCallback);
                break;
            case ACTION_VERIFY_INPUT:
                verifyInput(jsonObject, jsCallback);
                break;
            case ACTION_OPEN_CAMERA:
                openCamera(jsCallback);
                break;
            case ACTION_OPEN_ALBUM:
                openAlbum(jsCallback);
                break;
        }

    }

    private void openCamera(JSCallback jsCallback) {
        TakePhotoUtil.takePicture((AbstractWeexActivity) mWXSDKInstance.getContext());
        this.jsCallback = jsCallback;
    }

    /**
     * 验证用户输入信息
     */
    private void verifyInput(JSONObject jsonObject, JSCallback jsCallback) {
        JSONObject res = new JSONObject();
        res.put(STATUS, 200);
        res.put(MESSAGE, "验证前端入参成功");
        // Without a callback there is nowhere to reply, so the response built above is dropped.
        if (jsCallback == null)
            return;
        JSONObject object = jsonObject.getJSONObject("input");
        // The caller's input object is echoed back unchanged under data.
        res.put("data", object);
        jsCallback.invoke(res.toJSONString());
    }

    /**
     * 获取手机信息
     */
    private void getOsInfo(JSCallback jsCallback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(STATUS, 200);
        jsonObject.put(MESSAGE, "返回手机信息成功");
        if (jsCallback == null)
            return;
        JSONObject res = new JSONObject();
        res.put("osVersion", Build.VERSION.SDK_INT);
        res.put("phone", Build.MODEL);
        jsonObject.put("data", res);
        // Replies with status, message and a data object holding the SDK level and device model.
        jsCallback.invoke(jsonObject.toString());
    }

    //openAlbum
    private void openAlbum(JSCallback jsCallback) {
        TakePhotoUtil.takeGallery((AbstractWeexActivity) mWXSDKInstance.getContext());
        this.jsCallback = jsCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and non-gallery request codes are ignored, and the stored callback stays
        // uninvoked.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // gallery request
                case TakePhotoUtil.REQUEST_CODE_GALLERY: {
                    new PhotoOperate(mWXSDKInstance.getContext()).handleResult(data, jsCallback);
                    break;
                }
            }
        }
    }
}
