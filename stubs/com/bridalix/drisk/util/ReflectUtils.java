// Stand-in for the app protection SDK's reflection helper (com.bridalix.drisk.util.ReflectUtils):
// calls a method by name; null when the class or method is missing or the call throws.
package com.bridalix.drisk.util;

import java.lang.reflect.Method;

public class ReflectUtils {

    /** A method declared by the class itself, any access. */
    public static Object invokeDeclaredMethod(Class<?> clazz, String name, Object target,
                                              Class<?>[] types, Object[] args) {
        try {
            Method method = clazz.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    public static Object invokeDeclaredMethod(String className, String name, Object target,
                                              Class<?>[] types, Object[] args) {
        Class<?> clazz = find(className);
        return clazz == null ? null : invokeDeclaredMethod(clazz, name, target, types, args);
    }

    public static Object invokeStaticMethod(String className, String name, Class<?>[] types, Object[] args) {
        return invokeDeclaredMethod(className, name, null, types, args);
    }

    /** A public method, declared or inherited. */
    public static Object invokeMethod(String className, String name, Object target,
                                      Class<?>[] types, Object[] args) {
        Class<?> clazz = find(className);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.getMethod(name, types).invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    private static Class<?> find(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
