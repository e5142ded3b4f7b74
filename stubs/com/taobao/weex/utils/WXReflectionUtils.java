// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: converts a value coming from
// a page (string, number, boolean, map, list) to the parameter type of the method that takes it
// (component props, module methods). Numbers and booleans are read from text; maps and lists become
// JSON text for a String parameter, and JSON text becomes a map, a list or a bean for those parameters.
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class WXReflectionUtils {

    public static Object parseArgument(Type type, Object value) {
        Class<?> raw = rawClass(type);
        if (raw == null) {
            return value;
        }
        if (value == null) {
            return defaultValue(raw);
        }
        if (raw == String.class) {
            if (value instanceof Map || value instanceof Collection) {
                return JSON.toJSONString(value);
            }
            return value.toString();
        }
        if (raw.isPrimitive() || raw == Boolean.class || Number.class.isAssignableFrom(raw)) {
            return toScalar(raw, value);
        }
        if (raw.isInstance(value)) {
            return value;
        }
        if (value instanceof String) {
            String text = (String) value;
            if (List.class.isAssignableFrom(raw)) {
                Type element = elementType(type);
                return element instanceof Class ? JSON.parseArray(text, (Class<?>) element) : JSON.parseArray(text);
            }
            return JSON.parseObject(text, type);
        }
        return JSON.parseObject(JSON.toJSONString(value), type);
    }

    private static Object toScalar(Class<?> raw, Object value) {
        if (raw == boolean.class || raw == Boolean.class) {
            if (value instanceof Boolean) {
                return value;
            }
            if (value instanceof Number) {
                return ((Number) value).doubleValue() != 0;
            }
            return Boolean.parseBoolean(value.toString().trim());
        }
        Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString().trim());
        if (raw == int.class || raw == Integer.class) {
            return n.intValue();
        }
        if (raw == long.class || raw == Long.class) {
            return n.longValue();
        }
        if (raw == float.class || raw == Float.class) {
            return n.floatValue();
        }
        if (raw == double.class || raw == Double.class) {
            return n.doubleValue();
        }
        if (raw == short.class || raw == Short.class) {
            return n.shortValue();
        }
        if (raw == byte.class || raw == Byte.class) {
            return n.byteValue();
        }
        return n;
    }

    private static Object defaultValue(Class<?> raw) {
        if (!raw.isPrimitive()) {
            return null;
        }
        if (raw == boolean.class) {
            return false;
        }
        if (raw == char.class) {
            return '\0';
        }
        return toScalar(raw, 0);
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return null;
    }

    private static Type elementType(Type type) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            return args.length == 1 ? args[0] : null;
        }
        return null;
    }
}
