/*
 * Weex module that opens native preview screens and broadcasts refresh events. jumpPreviewPage
 * checks the message by type; for images it flattens the list of objects into a plain list of
 * strings. It then routes to a video or image preview, passing the whole message as a string with
 * request code 10030. It also registers a listener on the hosting activity, so the matching result
 * comes back through the success callback with a subscribe flag. dynamicRefresh only posts the
 * message on the default EventBus.
 */
package com.rentara.weex.meiyun.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rentara.weex.WeexDOFLog;
import com.taldaren.base.event.EventCenter;
import com.taldaren.base.service.weex.WeexActivityInterface;
import com.taldaren.base.service.weex.WeexActivityListener;
import com.branoro.base.core.dofrouter.api.core.DOFRouter;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.greenrobot.eventbus.EventBus;

public class DynamicsModule extends WXModule {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    @JSMethod(uiThread = true)
    public void jumpPreviewPage(JSONObject msg, JSCallback success, JSCallback failCallback){
        WeexDOFLog.d("jumpPreviewPage msg"+msg);
        // getIntValue yields 0 when type is absent, and 0 falls into the data error branch.
        int type = msg.getIntValue("type");
        String routerPath;
        if(type == TYPE_VIDEO){
            routerPath = "/social/video/preview";
        }else if(type ==TYPE_IMAGE){
            JSONArray imageArray = msg.getJSONArray("images");
            if(imageArray == null){
                failCallback.invoke("data error");
                return;
            }
            JSONArray imgs = new JSONArray();
            // Example: [{"image":"a"},{"image":""}] becomes ["a"], since entries without a
            // non-empty image string are skipped.
            for (int i = 0; i < imageArray.size(); i++) {
                JSONObject jsonObject = imageArray.getJSONObject(i);
                String img = jsonObject.getString("image");
                if(!TextUtils.isEmpty(img)){
                    imgs.add(img);
                }
            }
            msg.remove("images");
            // The flat string list replaces the original objects, so the preview receives image
            // strings only.
            msg.put("images",imgs);
            routerPath = "/social/image/preview";
        }else{
            failCallback.invoke("data error");
            return;
        }
        Context context = mWXSDKInstance.getContext();
        // With a non-Activity context nothing is opened, and neither callback is invoked.
        if(context instanceof Activity){
            DOFRouter.INSTANCE.create(routerPath)
                    .withString("data",String.valueOf(msg))
                    .withRequestCode((Activity) context,10030)
                    .navigate();
            // The listener is attached only when the host implements WeexActivityInterface; the
            // request code check below filters out results meant for other requests.
            if(context instanceof WeexActivityInterface){
                ((WeexActivityInterface) context).setWeexActivityListener(new WeexActivityListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                        WeexDOFLog.d("onActivityResult"+requestCode);
                        if(requestCode != 10030) return;
                        // A result without an intent leaves the success callback uninvoked.
                        if (intent != null) {
                            boolean subscribe = intent.getBooleanExtra("subscribe", false);
                            final JSONObject result = new JSONObject();
                            result.put("subscribe",subscribe);
                            success.invoke(result);
                        }
                    }

                    @Override
                    public void onNewIntent(Intent intent) {

                    }
                });
            }

        }
    }

    @JSMethod(uiThread = true)
    public void dynamicRefresh(JSONObject msg,JSCallback success,JSCallback failCallback){
        WeexDOFLog.d("dynamicRefresh msg"+msg);
        // Posting errors are only logged, and neither callback is invoked on any path.
        try{
            // 701: dynamic refresh event code
            EventBus.getDefault().post(new EventCenter<>(701, msg));
        }catch (Exception e){
            WeexDOFLog.e(e);
        }
    }
}
