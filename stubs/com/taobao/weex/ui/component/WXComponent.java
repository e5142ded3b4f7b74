// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: base of a native component a
// page uses. The engine (here WXSDKEngine.createComponent) makes it, then its host view
// (createView -> initComponentHostView), then applies the page's attributes (updateProperties). Events
// the component fires go through WXSDKManager.fireEvent to its instance's EventListener.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    private static final String TAG = "WXComponent";

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private final Set<String> mEvents = Collections.synchronizedSet(new LinkedHashSet<String>());
    private T mHost;
    private ContentBoxMeasurement mContentBoxMeasurement;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
    }

    /** type is not used by the stand-in. */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /** The stand-in makes every component at once, so isLazy is not used. */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, boolean isLazy, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /** instanceId is the instance's own id; the component reads it from the instance. */
    public WXComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean isLazy,
                       BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    /** Makes the host view; called once, with the instance's context. */
    protected abstract T initComponentHostView(Context context);

    /** Makes the host view if it is not made yet (the engine calls it before applying attributes). */
    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance == null ? null : mInstance.getUIContext();
    }

    public String getInstanceId() {
        return mInstance == null ? null : mInstance.getInstanceId();
    }

    public String getRef() {
        return mBasicComponentData == null ? null : mBasicComponentData.getRef();
    }

    // ---- attributes ----

    /**
     * Applies attributes: each goes to setProperty, and when that does not take it, to the public
     * one-argument method annotated @WXComponentProp with its name (the value converted to the
     * parameter type). Attributes neither takes are ignored.
     */
    public void updateProperties(Map<String, Object> props) {
        if (props == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (entry.getKey() != null && !setProperty(entry.getKey(), entry.getValue())) {
                invokePropertySetter(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Takes one attribute; returns false when it does not know the key (the base knows none). */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    private void invokePropertySetter(String key, Object value) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop == null || !key.equals(prop.name()) || method.getParameterTypes().length != 1) {
                continue;
            }
            Object arg;
            try {
                arg = WXReflectionUtils.parseArgument(method.getGenericParameterTypes()[0], value);
            } catch (RuntimeException e) {
                WXLogUtils.e(TAG, "attribute " + key + " of " + getClass().getSimpleName() + ": cannot use " + value);
                return;
            }
            try {
                method.invoke(this, arg);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
    }

    // ---- events ----

    /** Marks that the page listens to this event type. */
    public void addEvent(String type) {
        if (type != null) {
            mEvents.add(type);
        }
    }

    /** The event types the page listens to. */
    public Set<String> getEvents() {
        return mEvents;
    }

    public boolean containsEvent(String type) {
        return mEvents.contains(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        fireEvent(type, params, null);
    }

    public void fireEvent(String type, Map<String, Object> params, Map<String, Object> domChanges) {
        WXSDKManager.getInstance().fireEvent(getInstanceId(), getRef(), type, params, domChanges);
    }

    // ---- layout ----

    public void setContentBoxMeasurement(ContentBoxMeasurement contentBoxMeasurement) {
        mContentBoxMeasurement = contentBoxMeasurement;
    }

    // ---- lifecycle (forwarded by WXSDKInstance) ----

    public void onActivityDestroy() {
    }

    /** Called when the page drops the component (here when its instance is destroyed). */
    public void destroy() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
