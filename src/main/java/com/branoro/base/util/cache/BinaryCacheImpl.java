/*
 * Stores and reads values in the utilcode disk cache. It picks the storage call by the runtime
 * type of the value on put, and by the requested class on get. Both methods check types in the
 * same order, so a value stored through one branch is read back through the matching one.
 */
package com.branoro.base.util.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.blankj.utilcode.util.CacheDiskUtils;

import java.io.Serializable;

class BinaryCacheImpl implements BinaryCache {
    private static final String TAG = BinaryCacheImpl.class.getSimpleName();

    @Override
    public <T> void put(String key, T value) {
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            CacheDiskUtils.getInstance().remove(key);
        } else if (value instanceof String) {
            // String is tested before Serializable because String implements Serializable and
            // would otherwise be stored as a serialized object.
            CacheDiskUtils.getInstance().put(key, (String) value);
        } else if (value instanceof Serializable) {
            CacheDiskUtils.getInstance().put(key, (Serializable) value);
        } else if (value instanceof byte[]) {
            CacheDiskUtils.getInstance().put(key, (byte[]) value);
        } else if (value instanceof Bitmap) {
            CacheDiskUtils.getInstance().put(key, (Bitmap) value);
        } else if (value instanceof Drawable) {
            CacheDiskUtils.getInstance().put(key, (Drawable) value);
        } else {
            // Unsupported types are only logged; nothing is stored and no exception is thrown.
            Log.e(TAG, "key " + key + " cls " + value.getClass().getSimpleName() + " is not support");
        }
    }

    @Override
    public <T> T get(String key, Class<T> cls) {
        if (cls == null) {
            Log.e(TAG, "The cls must not be null");
            return null;
        }

        if (String.class.isAssignableFrom(cls)) {
            return (T) CacheDiskUtils.getInstance().getString(key);
        } else if (Serializable.class.isAssignableFrom(cls)) {
            return (T) CacheDiskUtils.getInstance().getSerializable(key);
        } else if (byte[].class.isAssignableFrom(cls)) {
            return (T) CacheDiskUtils.getInstance().getBytes(key);
        } else if (Bitmap.class.isAssignableFrom(cls)) {
            return (T) CacheDiskUtils.getInstance().getBitmap(key);
        } else if (Drawable.class.isAssignableFrom(cls)) {
            return (T) CacheDiskUtils.getInstance().getDrawable(key);
        } else {
            Log.e(TAG, "key " + key + " cls " + cls.getSimpleName() + " is not support");
        }

        return null;
    }
}
