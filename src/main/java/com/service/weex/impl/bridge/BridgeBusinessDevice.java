/*
 * Keeps the list of device ids the Weex page asks to subscribe to, and registers this bridge with
 * EventBus while that list is non-empty. Each subscribeMessage call replaces the list; an empty
 * array unregisters, and onActivityDestroy unregisters as well. The subscriber method receives
 * EventCenter events on the main thread.
 */
package com.service.weex.impl.bridge;

import com.branoro.service.weex.protocol.device.IBridgeBusinessDevice;
import com.taldaren.base.event.EventCenter;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设备业务类
 */
public class BridgeBusinessDevice extends BaseBridge implements IBridgeBusinessDevice{

    /**
     * 构造器，调用父类的构造器
     *
     * @param instance
     */
    public BridgeBusinessDevice(WXSDKInstance instance) {
        super(instance);
    }

    /**
     * Null until the first call with a deviceId array, then cleared and refilled on each such
     * call.
     */
    List<String> subScribeList = null;

    boolean isRegisterEventBus = false;

    @JSMethod
    @Override
    public void subscribeMessage(JSONObject jsobj, JSCallback jsCallback, JSCallback errCallback) {
        JSONArray jsonArray = jsobj.optJSONArray("deviceId");

        // A missing deviceId array reports an empty string to errCallback and leaves the list and
        // registration unchanged.
        if(jsonArray == null){
            errCallback.invoke("");
            return;
        }

        if (subScribeList == null)
            subScribeList = new ArrayList<>();
        else
            subScribeList.clear();

        if (jsonArray.length() != 0) {

            synchronized (subScribeList) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    String deviceId = jsonArray.optString(i);
                    subScribeList.add(deviceId);
                }
                // The flag keeps a second call from registering the same subscriber twice.
                if (!isRegisterEventBus) {
                    EventBus.getDefault().register(this);
                    isRegisterEventBus = true;
                }
            }
        }else{
            if (isRegisterEventBus) {
                EventBus.getDefault().unregister(this);
                isRegisterEventBus = false;
            }
        }
        jsCallback.invoke("");
    }

    @Override
    public void onActivityDestroy() {
        EventBus.getDefault().unregister(this);
        super.onActivityDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventComing(EventCenter eventComing) {
    }
}
