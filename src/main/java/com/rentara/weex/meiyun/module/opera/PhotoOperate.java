package com.rentara.weex.meiyun.module.opera;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.rentara.weex.meiyun.module.DemoModule;
import com.taobao.weex.bridge.JSCallback;

/**
 * Answers the Weex page with the picture picked from the gallery, in DemoModule's reply form.
 */
public class PhotoOperate {
    private final Context mContext;

    public PhotoOperate(Context context) {
        mContext = context;
    }

    /**
     * status 200 with data {uri, type} for the picked picture; status 500 when none came back.
     */
    public void handleResult(Intent data, JSCallback jsCallback) {
        if (jsCallback == null)
            return;
        JSONObject res = new JSONObject();
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            res.put(DemoModule.STATUS, 500);
            res.put(DemoModule.MESSAGE, "没有选中图片");
        } else {
            res.put(DemoModule.STATUS, 200);
            res.put(DemoModule.MESSAGE, "选择图片成功");
            JSONObject picture = new JSONObject();
            picture.put("uri", uri.toString());
            picture.put("type", mContext.getContentResolver().getType(uri));
            res.put("data", picture);
        }
        jsCallback.invoke(res.toJSONString());
    }
}
