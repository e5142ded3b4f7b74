/*
 * Instantiates the i-th generic argument of an object's direct superclass through that type's
 * no-argument constructor, returning null on any failure. For example, for a class extending
 * MBaseFragment<APresenter, AModel>, index 1 builds an AModel. A class one level further down sees
 * a non-parameterized superclass and gets null.
 */
package com.branoro.iot_common.base.fragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {
    public static <T> T getT(Object o, int i) {
        try {
            ParameterizedType type = (ParameterizedType) o.getClass().getGenericSuperclass();
            Type[] types = type.getActualTypeArguments();//ParameterizedType.getActualTypeArguments返回表示的类型实例。
            if (i < 0 || i >= types.length) {
                return null;
            }
            // A type argument that is itself parameterized, or is a type variable, fails this cast
            // and yields null.
            return ((Class<T>) types[i]).newInstance();// 实例化传入的泛型对象
        } catch (InstantiationException | IllegalAccessException e1) {
             return null;
        }catch (java.lang.ClassCastException cce) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
