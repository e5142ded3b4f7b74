/*
 * Converts between JSON text and Java objects, mostly through Gson instances created from one
 * shared static builder whose static block registers a Date deserializer. Each Gson-based method
 * calls create() on that builder, so the date rule applies to all of them. Most methods return
 * null for empty input and print or log failures instead of throwing. getField and getValueByKey
 * use org.json instead: getField reads one top-level field as a String or an Integer, and
 * getValueByKey cuts one object out of the text by splitting on braces and then reads a sibling
 * key from it.
 */
package com.branoro.iot_common.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.branoro.base.log.DOFLogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {
    private static final String TAG = "JSONHelper";
    /**
     * The static block registers the Date adapter when the class loads, before any method can call
     * create(), so every Gson built here parses dates the same way.
     */
    private static final GsonBuilder gsonb = new GsonBuilder();

    static {
        /**
         * 生命数据转换工具，主要是用来将 json中表示日期的数据 转换到内存对象中的Date变量
         */
        gsonb.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(final JsonElement json, final Type typeOfT,
                                    final JsonDeserializationContext context)
                    throws JsonParseException {
                // A date must be a JSON primitive; Gson's getAsJsonPrimitive throws for an object
                // or array value.
                String jsonString = json.getAsJsonPrimitive().getAsString();
                // Strips a "/Date(ms)/", "/Date(ms+offset)/" or "/Date(ms-offset)/" wrapper down to group 2, the
                // millisecond count. For example, "/Date(1500000000000+0800)/" becomes
                // "1500000000000" and the offset is dropped. Text without the wrapper passes
                // through unchanged.
                Pattern pattern = Pattern.compile("\\/(Date\\((-?.*?)([+-].*)?\\))\\/");
                Matcher matcher = pattern.matcher(jsonString);
                jsonString = matcher.replaceAll("$2");
                try {
                    // The remaining text must parse as a long, e.g. "1500000000000" becomes that
                    // epoch-millisecond instant. Other text, such as a formatted date, throws and
                    // is wrapped in a RuntimeException, which the fromJson methods below catch and
                    // turn into null.
                    return new Date(new Long(jsonString).longValue());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Returns null for null or empty text, and an empty list when the text is not a JSON array. An
     * element that fails (not an object, or rejected by Gson) is logged and skipped, so the list
     * can be shorter than the array.
     */
    public static <T> ArrayList<T> getList(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        ArrayList<T> mListData = new ArrayList<T>();

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            DOFLogUtil.e(TAG, "Error in getList - " + e);
        }
        if (jsonArray != null) {
            Gson gson = gsonb.create();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    // Each element is turned back into text and parsed by Gson; getJSONObject
                    // throws for non-object elements such as plain numbers, and that is caught
                    // below.
                    mListData.add(gson.fromJson(jsonArray.getJSONObject(i).toString(), cls));
                } catch (Exception e) {
                    DOFLogUtil.e(TAG, "Error in getList - " + e);
                }
            }
        }
        return mListData;
    }

    /**
     * Null input, empty input and any parse error all give null, so callers cannot tell them
     * apart.
     */
    public static <T> T fromJson(final String json, final Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = gsonb.create();
        try {
            return gson.fromJson(json, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T fromJson(final byte[] jsonB, final Class<T> classOfT) {
        if (jsonB != null && jsonB.length > 0) {
            Gson gson = gsonb.create();
            String json = null;
            try {
                // A null or zero-length byte array skips this block and returns null; otherwise
                // the bytes are decoded as UTF-8 before parsing.
                json = new String(jsonB, "UTF-8");
                return gson.fromJson(json, classOfT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * A filedType of 0 reads the field as a String and any other value reads it as an Integer. An
     * empty argument, a missing key or a failed conversion all give null.
     */
    public static Object getField(String json, String jsonColum, int filedType) {
        Object object = null;
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(jsonColum)) {
            return object;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);

            if (jsonObject.has(jsonColum)) {
                switch (filedType) {
                    case 0: {
                        object = new String(jsonObject.getString(jsonColum));
                        break;
                    }

                    default:
                        object = new Integer(jsonObject.getInt(jsonColum));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        Gson gson = gsonb.create();
        return gson.toJson(object);
    }


    /**
     * 根据KEY KEY2，从json字符串中得到对应的VALUE
     * 注意：如果存在相同的KEY2即便在不同的KEY1集合中，按照找到的第一个KeY2的值进行返回
     *
     * @param key1
     * @param key2
     * @param str
     * @return
     */
    public static String getValueByKey(String key1, String key2, String str) {
        // Returns null when any argument is empty, and "" when key1 is not found or the cut-out
        // fragment is not valid JSON.
        if (!TextUtils.isEmpty(key2) && !TextUtils.isEmpty(key1) && !TextUtils.isEmpty(str)) {
            key1 = "\"" + key1 + "\"";
            String[] parts = str.split(key1);
            if (parts.length > 1) {
                String beforeKey = parts[0];
                String afterKey = parts[1];
                // For {"dev":{"id":"1","name":"n"}} with key1 id and key2 name, the text before
                // "id" ends in "{", so the last piece is "" and the first piece after is
                // :"1","name":"n". That yields {"id":"1","name":"n"} and returns "n". The -1 limit
                // keeps that trailing empty piece.
                String[] piecesBeforeKey = beforeKey.split("\\{", -1);
                String[] piecesAfterKey = afterKey.split("\\}");

                if (piecesBeforeKey.length == 0) {
                    return "";
                }
                String objectJson = "{" + piecesBeforeKey[piecesBeforeKey.length - 1] + key1 + piecesAfterKey[0] + "}";
                DOFLogUtil.d(TAG, "str  " + str);
                DOFLogUtil.d(TAG, "json  " + objectJson);
                JSONObject jsonObject;
                String value = "";
                try {
                    jsonObject = new JSONObject(objectJson);
                    // optString gives "" when key2 is absent from the cut-out object.
                    value = jsonObject.optString(key2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    value = "";
                }
                return value;
            } else {
                return "";
            }
        }
        return null;
    }

}
