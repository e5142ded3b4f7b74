package com.branoro.base.util;

/**
 * The app's preference helpers: the same as iot_common's SharedPreferencesUtils (same file, same
 * methods: getParam/setParam, getObject/setObject, ...).
 */
public class SharedPreferencesUtils extends com.branoro.iot_common.util.SharedPreferencesUtils {
}
