// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: holder of a component class
// and its creator. Without a creator, a component is made through the first public constructor the
// class has among (WXSDKInstance, WXVContainer, BasicComponentData),
// (WXSDKInstance, WXVContainer, boolean isLazy, BasicComponentData),
// (WXSDKInstance, WXVContainer, String instanceId, boolean isLazy, BasicComponentData) and
// (WXSDKInstance, WXVContainer, int type, BasicComponentData), with isLazy false and type 0.
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class SimpleComponentHolder implements IFComponentHolder {
    private final Class<? extends WXComponent> mClass;
    private final ComponentCreator mCreator;

    public SimpleComponentHolder(Class<? extends WXComponent> clazz, ComponentCreator creator) {
        mClass = clazz;
        mCreator = creator;
    }

    /** A holder that makes the class through its constructor. */
    public SimpleComponentHolder(Class<? extends WXComponent> clazz) {
        this(clazz, null);
    }

    @Override
    public Class<? extends WXComponent> getComponentClass() {
        return mClass;
    }

    @Override
    public WXComponent createInstance(WXSDKInstance instance, WXVContainer parent, BasicComponentData data)
            throws IllegalAccessException, InvocationTargetException, InstantiationException {
        if (mCreator != null) {
            return mCreator.createInstance(instance, parent, data);
        }
        Constructor<? extends WXComponent> c;
        if ((c = find(WXSDKInstance.class, WXVContainer.class, BasicComponentData.class)) != null) {
            return c.newInstance(instance, parent, data);
        }
        if ((c = find(WXSDKInstance.class, WXVContainer.class, boolean.class, BasicComponentData.class)) != null) {
            return c.newInstance(instance, parent, false, data);
        }
        if ((c = find(WXSDKInstance.class, WXVContainer.class, String.class, boolean.class, BasicComponentData.class)) != null) {
            return c.newInstance(instance, parent, instance == null ? null : instance.getInstanceId(), false, data);
        }
        if ((c = find(WXSDKInstance.class, WXVContainer.class, int.class, BasicComponentData.class)) != null) {
            return c.newInstance(instance, parent, 0, data);
        }
        throw new InstantiationException(mClass.getName() + " has no component constructor");
    }

    private Constructor<? extends WXComponent> find(Class<?>... types) {
        try {
            return mClass.getConstructor(types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
