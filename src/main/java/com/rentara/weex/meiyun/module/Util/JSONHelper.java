/*
 * Converts between JSON text and Java objects through one shared GsonBuilder, and uses org.json to
 * look up single fields. The static block registers the Date deserializer on that builder when the
 * class loads, so every Gson made by create() in the methods below parses dates the same way. Most
 * failures are swallowed. The parsing methods log or print the error and return null, an empty
 * string or a partial list instead of throwing.
 */
package com.rentara.weex.meiyun.module.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.rentara.weex.WeexDOFLog;
import com.branoro.base.util.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
    private static final String TAG = "JSONHelper";
    /**
     * Shared and mutable; each method calls create() for a fresh Gson, so any adapter registered
     * here applies to all later calls.
     */
    private static final GsonBuilder gsonb = new GsonBuilder();

    static {
        gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {

                // Turns "/Date(1500000000000+0800)/" into "1500000000000"; the offset is dropped,
                // not applied. A "+" or "-" offset is stripped. A bare number passes through
                // unchanged. Text that is not a number ends in a RuntimeException.
                String xmlDate = json.getAsJsonPrimitive().getAsString();
                String strDate = Pattern.compile("\\/(Date\\((-?.*?)([+-].*)?\\))\\/").matcher(xmlDate).replaceAll("$2");
                try {
                    return new Date(new Long(strDate));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Returns null for null or empty input, and an empty list when the text is not a JSON array.
     * Each element is parsed on its own, so one that is not an object or fails Gson mapping is
     * logged and skipped; for example, [{"a":1},5] yields one item.
     */
    public static <T> ArrayList<T> getList(String jsonString, Class<T> cls) {
        if (TextUtils.isEmpty(jsonString))
            return null;
        ArrayList<T> list = new ArrayList<T>();
        try {
            JSONArray array = new JSONArray(jsonString);
            if (null != array) {
                Gson gson = gsonb.create();

                for (int i = 0; i < array.length(); i++) {
                    try {
                        list.add(gson.fromJson(array.getJSONObject(i).toString(), cls));
                    } catch (Exception e) {
                        WeexDOFLog.e(TAG, "Error in getList - " + e);
                    }

                }
            }
        } catch (JSONException e) {
            WeexDOFLog.e(TAG, "Error in getList - " + e);
        }
        return list;
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json))
            return null;
        Gson gson = gsonb.create();
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static <T> T fromJson(byte[] json, Class<T> cls) {
        if (json == null || json.length <= 0)
            return null;
        T obj = null;
        Gson gson = gsonb.create();

        try {
            // The bytes are decoded as UTF-8 before parsing; any failure leaves obj null.
            obj = gson.fromJson(new String(json, "UTF-8"), cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    public static Object getField(String json, String key, int type) {
        try {

            if (StringUtil.isBlank(json) || StringUtil.isBlank(key))
                return null;
            JSONObject jobject = new JSONObject(json);
            // Type 0 returns the value as a String, and any other type returns it as an Integer.
            // getInt also accepts numeric strings, so {"n":"12"} with type 1 gives 12. A missing
            // key, blank input or non-numeric value gives null.
            if (jobject.has(key))

                if (type == 0)
                    return new String(jobject.getString(key));
                else
                    return new Integer(jobject.getInt(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String toJson(Object obj) {
        if (obj == null)
            return null;
        Gson gson = gsonb.create();
        return gson.toJson(obj);
    }

    /**
     * 从str中提取key对应的值,(只限于2层json: json.type.key )
     *
     * @param type
     * @param key
     * @param str
     * @return
     */
    public static String getValueByKey(String type, String key, String str) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(type) || TextUtils.isEmpty(str))
            return null;
        String mtKey = "\"" + type + "\"";

        // Works on raw text, not parsed JSON. It keeps the text from the last "{" before the first
        // quoted type up to the first "}" after it, wraps that in braces and reads key there. For
        // {"d":{"id":5,"name":"x"}} with type "id" and key "name", the rebuilt object is
        // {"id":5,"name":"x"} and the result is "x". Returns "" when type is absent or the rebuilt
        // text does not parse.
        String[] array = str.split(mtKey);
        if (array.length > 1) {
            String beforeType = array[0];
            String afterType = array[1];
            String[] arrStart = beforeType.split("\\{", -1);
            String[] arrEnd = afterType.split("\\}");
            int length = arrStart.length;
            if (length == 0)
                return "";
            String json = "{" + arrStart[length - 1] + mtKey + arrEnd[0] + "}";
            WeexDOFLog.d(TAG, "str  " + str);
            WeexDOFLog.d(TAG, "json  " + json);
            try {
                JSONObject jobj = new JSONObject(json);
                return jobj.optString(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }

        }

        return "";

    }


}
