/*
 * Dispatches a Weex command, given as a JSON string, to a Java method picked by name at run time.
 * commandInterface reads the "operation" field and walks the registered classes in registration
 * order. It takes the first class that has a public method of that name with a (JSONObject,
 * JSCallback, JSCallback) signature. It reuses that class's cached instance, or builds one through
 * a (Context, WXSDKInstance) constructor and caches it. Classes enter through addBridgeImplClass,
 * which defers creating the instance, or addbridgeImpl, which supplies a ready instance. Until one
 * of these is called, every dispatch fails.
 */
package com.service.weex.impl.bridge;

import android.content.Context;
import android.util.ArrayMap;

import com.rentara.weex.WeexDOFLog;
import com.rentara.weex.meiyun.module.Util.CommandUtil;
import com.service.weex.impl.base.BaseBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeCommandInterfaceDispatcher {

    final String TAG;
    Context mContext;
    WXSDKInstance mWXSDKInstance;

    /**
     * Search order for commandInterface; a class listed here has no entry in mBridgeObjMap until
     * its first matching call creates one.
     */
    private final List<Class> mBridgeCommandList = new ArrayList<Class>();
    /**
     * Instances keyed by class and reused by later calls, so each class keeps one object per
     * dispatcher.
     */
    private final Map<Class, Object> mBridgeObjMap = new ArrayMap<>();

    public BridgeCommandInterfaceDispatcher(WXSDKInstance instance, Context context) {
        TAG = this.getClass().getSimpleName();
        mContext = context;
        mWXSDKInstance = instance;
    }

    /**
     * Returns true when a matching method was found, even if invoking it failed (that failure goes
     * to callBackFailed). Returns false for an empty registry, unparseable params or no match, and
     * the last two send no callback.
     */
    boolean commandInterface(String params, JSCallback callback, JSCallback callBackFailed) {

        WeexDOFLog.e("weex_log", TAG + " commandInterface msg:" + params);

        if (mBridgeCommandList.isEmpty()) {
            WeexDOFLog.e("weex_log", TAG + " commandInterface impl list is null!!!");
            CommandUtil.invokeError(callBackFailed, -1, "bridge config is empty");
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);

            // A missing operation gives an empty name, which matches no method, so the loop falls
            // through to the not-found log.
            String method = jsonObject.optString("operation");

            WeexDOFLog.e("weex_log", TAG + "commandInterface method is ->" + method);

            for (Class bridgeClass : mBridgeCommandList) {
                try {
                    Method targetMethod = bridgeClass.getMethod(method, JSONObject.class, JSCallback.class, JSCallback.class);

                    Object bridgeBase = mBridgeObjMap.get(bridgeClass);

                    if (null == bridgeBase) {
                        // getConstructor can also throw NoSuchMethodException. A class that has
                        // the method but lacks a (Context, WXSDKInstance) constructor is therefore
                        // skipped as if it had no match, and the search goes on.
                        Constructor constructor = bridgeClass.getConstructor(Context.class, WXSDKInstance.class);
                        bridgeBase = (BaseBridge) constructor.newInstance(mContext, mWXSDKInstance);
                        mBridgeObjMap.put(bridgeClass, bridgeBase);
                    }
                    WeexDOFLog.e("weex_log", TAG + "commandInterface method is ->" + method + "  class is " + bridgeClass);

                    // Exceptions thrown inside the target arrive wrapped as
                    // InvocationTargetException and are reported through callBackFailed below.
                    targetMethod.invoke(bridgeBase, jsonObject, callback, callBackFailed);
                    return true;
                } catch (NoSuchMethodException e) {
                    // 该类没有此方法，继续查找下一个类
                } catch (IllegalAccessException | InvocationTargetException | InstantiationException e) {
                    e.printStackTrace();
                    CommandUtil.invokeError(callBackFailed, -1, method + " invoke failed");
                    return true;
                }
            }

            WeexDOFLog.e("weex_log", TAG + "commandInterface " + method + " 接口，无法获取到具体的执行类！！！！");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Adds with no duplicate check; the instance is built on the first call that matches this
     * class.
     */
    public void addBridgeImplClass(Class clz) {
        mBridgeCommandList.add(clz);
    }

    /**
     * Registers a ready instance. A class already in the list is ignored, so an earlier
     * addBridgeImplClass for the same class keeps lazy creation and this instance is dropped.
     */
    public void addbridgeImpl(Object baseBridge) {
        WeexDOFLog.i(TAG, baseBridge.getClass().getSimpleName() + " add to dispatcher");

        if (mBridgeCommandList.contains(baseBridge.getClass())) {
            WeexDOFLog.e(TAG, baseBridge + " 已经存在 ，不再进行注册");
            return;
        }
        mBridgeCommandList.add(baseBridge.getClass());
        mBridgeObjMap.put(baseBridge.getClass(), baseBridge);
    }


}
