/*
 * Stores and reads app settings in one private SharedPreferences file, so every key constant
 * declared here shares a single namespace. Simple values go through setParam and getParam, which
 * pick the typed editor call or getter from the simple class name of the value or default. String
 * sets go through setSetParam and getSetParam. Arbitrary objects are Java-serialized,
 * Base64-encoded and saved as strings by setObject, then decoded by getObject, while
 * getParamAsList reads a stored string and splits it into a list. Writes use apply, so they return
 * before the disk write finishes.
 */
package com.branoro.iot_common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences工具类
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "meiju_data";//本地文件名

    //判断是否是新用户
    public static final String IS_NEW_USER = "is_new_user";

    //实时天气是否显示详细信息引导
    public static final String WEATHER_DETAIL_GUIDE = "weather_detail_guide";

    public static final String XIAOMEI_GUIDE = "xiaomei_guide";
    //分享首页“更多”引导
    public static final String SHARE_MORE_GUIDE = "share_more_guide";

    // 是否选择了新版本提示
    public static final String SUB_NEW_VERSION_UPDATE = "sub_version_update";

    // Wiget 相关
    public static final String IMG_NEW_WIDGET = "img_new_widget";
    public static final String IMG_NEW_HELPER = "img_new_helper";
    public static final String WIDGET_STYLE = "widget_style";
    public static final String WIDGET_CHECKED = "widget_checked_";
    public static final String WIDGET_GUIDE = "widget_guide";
    public static final String WIDGET_GUIDE_DETAIL = "widget_guide_detail";
    public static final String DEVICE_PAGE_GUIDE = "device_page_guide";
    public static final String GRID_DEVICCE_PAGE_GUIDE = "grid_device_page_guide";

    //隐私政策
    public static final String CONFIRM_PRIVACY = "confirm_privacy";
    public static final String CONFIRM_PRIVACY_VERSION = "confirm_privacy_version";


    //选中家AccountType + AccountId
    public static final String LAST_SELECT_HOME_ACCOUNT = "last_selected_home_account";
    public static final String LAST_SELECT_HOME_ID = "last_selected_home";

    //路由器相关字段
    public static final String DEVICE_ROUTER = "device_router";
    public static final String DEVICE_ROUTER_NAME = "device_router_name";

    //首次设备列表右上角tip Flag
    public static final String HAS_SHOW_GRID_STYLE = "isShowGridStyle";

    // 蓝牙秤相关key
    public static final String DEVICE_BLUETOOTH_WEIGHT = "device_bluetooth_weight";
    public static final String DEVICE_BLUETOOTH_WEIGHT_NAME = "device_bluetooth_weight_name";
    public static final String DEVICE_BLUETOOTH_WEIGHT_BLUETOOTHNAME = "device_bluetooth_weight_bluetoothname";

    // 蓝牙常规设备相关key
    public static final String DEVICE_BLUETOOTH_NORMAL_ID = "device_bluetooth_id_";
    public static final String DEVICE_BLUETOOTH_NORMAL_NAME = "device_bluetooth_name_";
    public static final String DEVICE_BLUETOOTH_NORMAL_DEVICE_INFO = "device_bluetooth_info_";

    public static final String PARENT_FAMILY_ARRAY = "parent_family_array";


    /**
     * 往SharedPreferences中存入数据
     *
     * @param context 上下文对象
     * @param key     存入数据的键值
     * @param object  要存入的数据对象
     */
    public static void setParam(Context context, String key, Object object) {
        // A null value returns before the file is opened, so setParam cannot be used to clear a
        // key; whatever was stored stays.
        if (object == null)
            return;

        try {
            // getSimpleName gives "Integer" for an autoboxed int, which selects putInt; any other
            // class, such as Double, matches no branch, and apply still runs with nothing staged.
            String type = object.getClass().getSimpleName();
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            if ("String".equals(type)) {
                editor.putString(key, (String) object);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) object);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) object);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) object);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) object);
            }

            editor.apply();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 往SharedPreferences中存入数据
     *
     * @param context 上下文对象
     * @param key     存入数据的键值
     * @param object  要存入的数据Set<String>
     */
    public static void setSetParam(Context context, String key, Set<String> object) {

        // Unlike setParam there is no null check or exception handling here, so a null context
        // throws to the caller.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet(key, object);
        editor.apply();
    }

    /**
     * 从SharedPreferences中获取Set<String>数据
     *
     * @param context 上下文对象
     * @param key     需要获取数据的键值
     */
    public static Set<String> getSetParam(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // When the key is absent a fresh empty HashSet is returned, so callers get an empty set
        // rather than null for a missing key.
        return sp.getStringSet(key,new HashSet<String>());
    }




    /**
     * 从SharedPreferences中获取数据
     *
     * @param context 上下文对象
     * @param key     需要获取数据的键值
     * @return Object 获取到的数据
     */
    public static Object getParam(Context context, String key, Object defValue) {
        // The default both picks the getter and serves as the fallback, so a null default returns
        // null without reading the file.
        if (defValue == null)
            return null;

        try {
            // Example: getParam(ctx, IS_NEW_USER, true) has type "Boolean" and reads with
            // getBoolean, returning the stored value or true when the key is absent.
            String type = defValue.getClass().getSimpleName();
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

            if ("String".equals(type)) {
                return sp.getString(key, (String) defValue);
            } else if ("Integer".equals(type)) {
                return sp.getInt(key, (Integer) defValue);
            } else if ("Boolean".equals(type)) {
                return sp.getBoolean(key, (Boolean) defValue);
            } else if ("Float".equals(type)) {
                return sp.getFloat(key, (Float) defValue);
            } else if ("Long".equals(type)) {
                return sp.getLong(key, (Long) defValue);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Reached when the default's class matches no branch or a NullPointerException was caught;
        // the default is returned unchanged.
        return defValue;
    }

    /**
     * 往SharedPreferences中存入对象数据
     *
     * @param context 上下文对象
     * @param key     存入object的键值
     * @param object  要存入的数据对象
     */
    public static void setObject(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(boas);
            // writeObject needs every object in the graph to be Serializable; otherwise it throws
            // an IOException subclass, which is caught below and leaves the key unchanged.
            oos.writeObject(object);
            byte[] buf = boas.toByteArray();

            //将对象放到Base64编码中，放到SharedPreferences中保存
            String valueString = new String(Base64.encode(buf, Base64.DEFAULT));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, valueString);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are in memory; the null check covers a failure before oos was created.
            try {
                boas.close();
                if (oos != null)
                    oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从SharedPreferences中获取对象数据
     *
     * @param context 上下文对象
     * @param key     需要获取数据的键值
     * @return <T> 获取到的数据对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(Context context, String key, Class<T> clazz) {
        // A null context yields null, the same result as a missing key or a failed read, so
        // callers cannot tell these cases apart.
        if (context == null)
            return null;

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (preferences.contains(key)) {
            // The value must have been written by setObject as a Base64 string of a serialized
            // object.
            String valueString = preferences.getString(key, null);

            byte[] buf = Base64.decode(valueString, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = null;

            try {
                ois = new ObjectInputStream(bais);
                // The cast is unchecked, so a stored object of another type is only detected where
                // the caller assigns the result.
                return (T) ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null)
                        ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * 从SharedPreferences中获取数据的String类型的List
     *
     * @param key          需要获取数据的键值
     * @param split        用于存入数据时切分数据的sgn
     * @param defaultValue 默认值
     * @return List<String> 获取到的数据String类型集合
     */
    public static List<String> getParamAsList(Context context, String key, String split, String defaultValue) {
        // A fresh list is returned on every return path, so the result is never null.
        List<String> list = new ArrayList<String>();

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // If the key is absent and defaultValue is null, allStr is null and an empty list comes
        // back.
        String allStr = sp.getString(key, defaultValue);
        if (allStr == null) {
            return list;
        }

        if (allStr.contains(split)) {
            // split takes a regular expression, so a separator such as "|" or "." must be escaped
            // by the caller; trailing empty pieces are dropped, e.g. "a,b," split on "," gives [a,
            // b].
            String[] strs = allStr.split(split);
            if (strs.length > 0) {
                for (int i = 0; i < strs.length; i++) {
                    list.add(strs[i]);
                }
            }
        } else {
            // The test is true only when allStr is empty, so a non-empty string without the
            // separator becomes a one-element list and an empty string gives an empty list.
            if (!"".endsWith(allStr)) {
                list.add(allStr);
            }
        }

        return list;
    }
}
