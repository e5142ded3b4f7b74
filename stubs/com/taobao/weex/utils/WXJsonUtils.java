// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: JSON helpers over fastjson.
package com.taobao.weex.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class WXJsonUtils {
    private static final String TAG = "WXJsonUtils";

    /** The JSON array as a list of clazz; an empty list when the text is empty or not such an array. */
    public static <T> List<T> getList(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<T> list = JSON.parseArray(json, clazz);
            return list == null ? new ArrayList<T>() : list;
        } catch (RuntimeException e) {
            WXLogUtils.e(TAG, "getList: " + e.getMessage());
            return new ArrayList<>();
        }
    }

    public static String fromObjectToJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
