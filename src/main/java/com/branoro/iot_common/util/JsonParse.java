/*
 * Maps org.json objects onto instances of a class by reflection, and copies an object's fields
 * into an Android Bundle. parse(JSONObject) creates the instance, then walks the fields declared
 * on that class, matching JSON keys by field name. Nested objects and lists call the two parse
 * overloads recursively and pass the object being built as parent, so inner-class field values can
 * be constructed with it. getBundleFromObj works the other way, choosing a Bundle put method from
 * each field value's runtime type.
 */
package com.branoro.iot_common.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParse {

    public static final String TAG = "JsonParse";

    /**
     * Only fields declared on clazz itself are filled; inherited fields are not. Reflection
     * errors, number parse errors and date parse errors propagate to the caller.
     */
    public static <T> T parse(JSONObject json, Class<T> clazz, T parent)
            throws Exception {
        T t = null;
        // A "$" in the name of a non-static class marks an inner class. The first declared constructor is called with
        // one argument, the enclosing instance. If parent is of the enclosing class it is reused;
        // otherwise a new enclosing instance is made through its no-arg constructor.
        int index = clazz.getName().lastIndexOf("$");
        if (index != -1 && !Modifier.isStatic(clazz.getModifiers())) {
            // This assumes the first declared constructor takes only the enclosing instance, the
            // form the compiler gives an inner class's implicit constructor.
            Constructor<?> cons = clazz.getDeclaredConstructors()[0];
            cons.setAccessible(true);
            // For a class named a.B$C, parentName is a.B, the enclosing class, which needs a
            // no-arg constructor when parent cannot be reused.
            String parentName = clazz.getName().substring(0, index);
            Object object = null;

            if (parent == null || !parent.getClass().getName().equals(parentName)) {
                object = Class.forName(parentName).newInstance();
            } else {
                object = parent;
            }
            t = (T) cons.newInstance(object);
        } else {
            t = clazz.newInstance();
        }
        for (Field field : clazz.getDeclaredFields()) {
            String fieldName = field.getName();
            Class classType = field.getType();

            Class childType = null;//List集合中包含的值类型

            Type type = field.getGenericType();
            if (type instanceof ParameterizedType) {
                ParameterizedType paramType = (ParameterizedType) type;
                Type[] paramTypes = paramType.getActualTypeArguments();
                if (paramTypes != null && paramTypes.length == 1) {
                    // For a field declared as List<Foo>, childType is Foo. A field with two type
                    // arguments, such as a Map, leaves childType null.
                    childType = (Class) paramType.getActualTypeArguments()[0];
                }
            }

            Object obj = null;
            if (json.has(fieldName) && !json.isNull(fieldName)) {
                // A JSON null is skipped, so the field keeps its default value.
                String jsonValue = json.get(fieldName).toString();
                if (!TextUtils.isEmpty(jsonValue)) {
                    if (jsonValue.startsWith("{")) {

                        // The field's own type is the target class, and t is passed as parent so
                        // an inner-class field can be built around it.
                        obj = parse(json.getJSONObject(fieldName), classType, t);
                    } else if (jsonValue.startsWith("[") && !classType.isArray()) {
                        // An empty JSON array returns a null list, so the field keeps its default.
                        // A Java array field does not take this branch and falls through to the
                        // type checks below.
                        obj = parse(json.getJSONArray(fieldName), childType, t);
                    } else if (classType == String.class) {
                        obj = jsonValue;
                    } else if (classType == int.class
                            || classType == Integer.class) {
                        obj = Integer.parseInt(jsonValue);
                    } else if (classType == float.class
                            || classType == Float.class) {
                        obj = Float.parseFloat(jsonValue);
                    } else if (classType == double.class
                            || classType == Double.class) {
                        obj = Double.parseDouble(jsonValue);
                    } else if (classType == boolean.class
                            || classType == Boolean.class) {
                        obj = Boolean.parseBoolean(jsonValue);
                    } else if (classType == long.class
                            || classType == Long.class) {
                        obj = Long.parseLong(jsonValue);
                    } else if (classType == BigDecimal.class) {
                        obj = new BigDecimal(jsonValue);
                    } else if (classType == BigInteger.class) {
                        obj = new BigInteger(jsonValue);
                    } else if (classType == Date.class) {
                        // Only the year-month-day pattern with hyphens is accepted; any other text
                        // makes parse throw and aborts the whole object.
                        obj = new SimpleDateFormat("yyyy-MM-dd")
                                .parse(jsonValue);
                    } else {
                        HelperLog.e(TAG, "no support classType : " + classType);
                    }

                    // obj stays null for unsupported types and for empty arrays, so those fields
                    // keep their default values.
                    if (obj != null) {
                        // 允许访问私有成员
                        field.setAccessible(true);
                        field.set(t, obj);
                    }
                }
            }

        }
        return t;
    }

    /**
     * Returns null, not an empty list, for a null or empty array. Elements that are not objects,
     * or any element when clazz is null, are added as org.json returns them, without conversion
     * to T.
     */
    public static <T> List<T> parse(JSONArray jsonArray, Class<T> clazz, T parent)
            throws Exception {
        List<T> list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<T>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = jsonArray.get(i);
                if (obj instanceof JSONObject && clazz != null) {
                    // Every element is built with the same parent that was passed to this method.
                    obj = parse(jsonArray.getJSONObject(i), clazz, parent);
                }
                if (obj != null) {
                    list.add((T) obj);
                }
            }
        }
        return list;
    }


    //生成序列化的Bundle
    public static <T> Bundle getBundleFromObj(T t) {

        // Returns null for a null object. An IllegalAccessException ends the loop and returns the
        // Bundle filled so far.
        Bundle bundle = null;
        if (t != null) {
            try {
                bundle = new Bundle();
                for (Field field : t.getClass().getDeclaredFields()) {
                    // 允许访问私有成员
                    field.setAccessible(true);

                    String fieldName = field.getName();
                    Object obj = field.get(t);
                    // The String and boxed-number checks must come before the Serializable check,
                    // since those classes are also Serializable and would otherwise be stored
                    // without their typed put calls. A null field value matches no branch and is
                    // logged.
                    if (obj instanceof String) {
                        bundle.putString(fieldName, obj.toString());
                    } else if (obj instanceof Integer) {
                        bundle.putInt(fieldName, Integer.parseInt(obj.toString()));
                    } else if (obj instanceof Float) {
                        bundle.putFloat(fieldName, Float.parseFloat(obj.toString()));
                    } else if (obj instanceof Double) {
                        bundle.putDouble(fieldName, Double.parseDouble(obj.toString()));
                    } else if (obj instanceof Boolean) {
                        bundle.putBoolean(fieldName, Boolean.parseBoolean(obj.toString()));
                    } else if (obj instanceof Long) {
                        bundle.putLong(fieldName, Long.parseLong(obj.toString()));
                    } else if (obj instanceof Serializable) {
                        bundle.putSerializable(fieldName, (Serializable) obj);
                    } else if (obj instanceof Parcelable) {
                        // Reached only for values that are Parcelable but not Serializable.
                        bundle.putParcelable(fieldName, (Parcelable) obj);
                    } else {
                        HelperLog.e(TAG, "no support classType : " + obj);
                    }
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

}
