/*
 * Dispatches a JSON command from a Weex page to one of seven bridge implementations by reflection.
 * On the first call it builds a WeexBaseBridgeManager from the stored instance and maps each
 * bridge interface type to the manager's implementation of it, and later calls reuse that map.
 * Each command names an operation, which is looked up on each mapped interface as a public method
 * taking a String and two JSCallbacks. The first match is invoked with the params text and both
 * callbacks. Failures go to the failure callback with code -8 when no interface has the method and
 * -1 for any other exception.
 */
package com.rentara.weex.meiyun.module;

import com.branoro.service.weex.common.WeexBaseBridgeManager;
import com.branoro.service.weex.common.bridge.IBasicBridge;
import com.branoro.service.weex.common.bridge.IDeviceBridge;
import com.branoro.service.weex.common.bridge.IEncryptionBridge;
import com.branoro.service.weex.common.bridge.IFileStorageBridge;
import com.branoro.service.weex.common.bridge.IMediaBridge;
import com.branoro.service.weex.common.bridge.IUIBridge;
import com.branoro.service.weex.common.bridge.IWifiBridge;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BridgeCommonInterface {
    private WeexBaseBridgeManager bridgeManager;
    /**
     * Keyed by interface type, so getMethod below finds only methods the interface declares, while
     * invoke runs them on the implementation stored as the value; HashMap gives no fixed search
     * order across keys.
     */
    private Map<Class<?>, Object> bridgeImplementsMap = new HashMap();
    WXSDKInstance mWXSDKInstance = null;

    public BridgeCommonInterface(WXSDKInstance instance) {
        this.mWXSDKInstance = instance;
    }

    @JSMethod
    public void commandInterface(String messageBody, JSCallback callback, JSCallback callBackFailed) {
        try {

            // The manager and map are filled once, on the first command, and are shared by every
            // later call on this object.
            if (this.bridgeManager == null) {
                this.bridgeManager = (new WeexBaseBridgeManager.Builder( this.mWXSDKInstance)).build();
                this.bridgeImplementsMap.put(IBasicBridge.class, this.bridgeManager.getBasicBridge());
                this.bridgeImplementsMap.put(IDeviceBridge.class, this.bridgeManager.getDeviceBridge());
                this.bridgeImplementsMap.put(IEncryptionBridge.class, this.bridgeManager.getEncryptionBridge());
                this.bridgeImplementsMap.put(IFileStorageBridge.class, this.bridgeManager.getFileStorageBridge());
                this.bridgeImplementsMap.put(IMediaBridge.class, this.bridgeManager.getMediaBridge());
                this.bridgeImplementsMap.put(IUIBridge.class, this.bridgeManager.getUiBridge());
                this.bridgeImplementsMap.put(IWifiBridge.class, this.bridgeManager.getWifiBridge());
            }

            // A messageBody that is not a JSON object throws here and is reported with code -1.
            // optString yields an empty string for a missing key, so an absent operation matches
            // no method and ends in the -8 error.
            JSONObject params = new JSONObject(messageBody);
            String operation = params.optString("operation");
            String paramsData = params.optString("params");
            Iterator iterator = this.bridgeImplementsMap.keySet().iterator();

            // The first bridge interface that declares the operation handles it
            while(iterator.hasNext()) {
                Class<?> type  = (Class)iterator.next();

                try {
                    // The parameter list must be exactly (String, JSCallback, JSCallback); a
                    // method with any other parameters raises NoSuchMethodException, and the
                    // search moves on to the next interface.
                    Method method = type.getMethod(operation, String.class, JSCallback.class, JSCallback.class);
                    // An exception thrown inside the bridge method arrives wrapped in
                    // InvocationTargetException, which the per-interface catch does not take, so
                    // it reaches the outer handler and is reported with code -1.
                    method.invoke(this.bridgeImplementsMap.get(type), paramsData != null ? paramsData : "", callback, callBackFailed);
                    System.out.println("call " + operation + " success.");
                    return;
                } catch (NoSuchMethodException ignored) {
                }
            }
            // neither the dispatcher's bridges nor these handle the command
            CommandUtil.invokeError(callBackFailed, -8, "no function" + operation);
        } catch (Exception e) {
            e.printStackTrace();
            // The failure is reported only when a failure callback was supplied, and the exception
            // text from String.valueOf becomes the message.
            if (callBackFailed != null) {
                CommandUtil.invokeError(callBackFailed, -1, String.valueOf(e));
            }
        }
    }
}
