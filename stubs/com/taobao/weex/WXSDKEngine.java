// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: engine start-up and the
// registry of modules and components by name. Since no script engine drives the pages, the host (the
// app's tests) does what the engine would do through the entry points marked "Host entry point":
// look up what was registered, make a module or a component the way the engine makes them, and call a
// module's @JSMethod.
package com.taobao.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.IFComponentHolder;
import com.taobao.weex.ui.SimpleComponentHolder;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> sModules = new ConcurrentHashMap<>();
    private static final Map<String, IFComponentHolder> sComponents = new ConcurrentHashMap<>();
    private static final AtomicInteger sRefs = new AtomicInteger();

    /** Keeps the application (WXEnvironment.getApplication) and the config's adapters (WXSDKManager getters). */
    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        WXSDKManager.getInstance().setInitConfig(config);
    }

    public static void addCustomOptions(String key, String value) {
        WXEnvironment.addCustomOptions(key, value);
    }

    /** Registers (or replaces) the module class under the name. */
    public static <T extends WXModule> void registerModule(String moduleName, Class<T> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null || !WXModule.class.isAssignableFrom(moduleClass)) {
            throw new WXException("cannot register module " + moduleName + ": " + moduleClass);
        }
        sModules.put(moduleName, moduleClass);
    }

    /** Registers (or replaces) the component class under the type name; it is made through its constructor. */
    public static void registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (clazz == null || !WXComponent.class.isAssignableFrom(clazz)) {
            throw new WXException("cannot register component " + type + ": " + clazz);
        }
        registerComponent(new SimpleComponentHolder(clazz), false, type);
    }

    /** Registers (or replaces) the holder under each name; appendTree has no effect in the stand-in. */
    public static void registerComponent(IFComponentHolder holder, boolean appendTree, String... names) throws WXException {
        if (holder == null || names == null || names.length == 0) {
            throw new WXException("cannot register component holder " + holder);
        }
        for (String name : names) {
            if (TextUtils.isEmpty(name)) {
                throw new WXException("cannot register component holder under an empty name");
            }
        }
        for (String name : names) {
            sComponents.put(name, holder);
        }
    }

    /** Host entry point: the module class registered under the name, or null. */
    public static Class<? extends WXModule> getModuleClass(String name) {
        return name == null ? null : sModules.get(name);
    }

    /** Host entry point: the component class registered under the name, or null. */
    public static Class<? extends WXComponent> getComponentClass(String name) {
        IFComponentHolder holder = name == null ? null : sComponents.get(name);
        return holder == null ? null : holder.getComponentClass();
    }

    /**
     * Host entry point: makes the module registered under the name as the engine does (public no-arg
     * constructor, then mWXSDKInstance set) and, when instance is not null, keeps it as that
     * instance's module of this name (so it gets the activity lifecycle and callModuleMethod uses it).
     *
     * @throws IllegalArgumentException when no module is registered under the name
     */
    public static WXModule createModule(String name, WXSDKInstance instance) {
        Class<? extends WXModule> clazz = getModuleClass(name);
        if (clazz == null) {
            throw new IllegalArgumentException("no module registered as " + name);
        }
        WXModule module;
        try {
            module = clazz.getConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make module " + name + " (" + clazz.getName() + ")", e);
        }
        module.mWXSDKInstance = instance;
        if (instance != null) {
            synchronized (instance.mModules) {
                instance.mModules.put(name, module);
            }
        }
        return module;
    }

    /**
     * Host entry point: calls the public @JSMethod method of that name (and with that many parameters)
     * on the instance's module, making the module first if the instance has none yet. Each argument is
     * converted to its parameter type like a page value (see WXReflectionUtils); JSCallback arguments
     * are passed as they are. A uiThread method called off the main thread is posted to it and null is
     * returned; otherwise the method's result is returned. What the method throws reaches the caller.
     *
     * @throws IllegalArgumentException when no such module or method exists
     */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, Object... args) {
        final Object[] values = args == null ? new Object[]{null} : args;
        WXModule existing = null;
        if (instance != null) {
            synchronized (instance.mModules) {
                existing = instance.mModules.get(moduleName);
            }
        }
        final WXModule module = existing != null ? existing : createModule(moduleName, instance);
        Method found = null;
        for (Method m : module.getClass().getMethods()) {
            if (m.getName().equals(methodName) && m.getParameterTypes().length == values.length
                    && m.getAnnotation(JSMethod.class) != null) {
                found = m;
                break;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("module " + moduleName + " has no @JSMethod " + methodName
                    + " with " + values.length + " parameters");
        }
        final Method method = found;
        Type[] types = method.getGenericParameterTypes();
        final Object[] converted = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            converted[i] = WXReflectionUtils.parseArgument(types[i], values[i]);
        }
        if (method.getAnnotation(JSMethod.class).uiThread() && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invoke(module, method, converted);
                }
            });
            return null;
        }
        return invoke(module, method, converted);
    }

    /**
     * Host entry point: makes the component registered under the name as the engine does: a new ref,
     * the registered class's (WXSDKInstance, WXVContainer, BasicComponentData) constructor (or the
     * holder's ComponentCreator), then its host view (initComponentHostView with the instance's
     * context), then attrs applied through updateProperties (setProperty, else the @WXComponentProp
     * method of that name). The component is kept by the instance under its ref (getComponent,
     * WXRenderManager.getWXComponent). attrs may be null. Events are added with component.addEvent.
     *
     * @throws IllegalArgumentException when no component is registered under the name
     */
    public static WXComponent<?> createComponent(String name, WXSDKInstance instance, WXVContainer parent,
                                                 Map<String, Object> attrs) {
        IFComponentHolder holder = name == null ? null : sComponents.get(name);
        if (holder == null) {
            throw new IllegalArgumentException("no component registered as " + name);
        }
        String ref = String.valueOf(sRefs.incrementAndGet());
        BasicComponentData data = new BasicComponentData(ref, name);
        WXComponent<?> component;
        try {
            component = holder.createInstance(instance, parent, data);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("cannot make component " + name, e);
        }
        if (component == null) {
            throw new IllegalStateException("holder of " + name + " made no component");
        }
        if (instance != null) {
            synchronized (instance.mComponents) {
                instance.mComponents.put(ref, component);
            }
        }
        component.createView();
        if (attrs != null && !attrs.isEmpty()) {
            component.updateProperties(new HashMap<>(attrs));
        }
        return component;
    }

    private static Object invoke(Object target, Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException rethrow(Throwable cause) {
        if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        throw new RuntimeException(cause);
    }
}
