/*
 * Wraps one org.json object that the add methods write into and the get methods read from. Every
 * write goes through put, which stores a Java null as JSONObject.NULL so the key stays present,
 * and turns JSONException into an unchecked IllegalArgumentException. The plain constructors share
 * the caller's object, so later changes show on both sides. The copying constructor moves only the
 * top-level keys into a new object, so nested objects and arrays stay shared.
 */
package com.branoro.iot.sdk.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON object sent to or read from the cloud.
 */
public class MideaHttpJsonBody {

    protected final JSONObject data;

    public MideaHttpJsonBody() {
        this(new JSONObject());
    }

    public MideaHttpJsonBody(JSONObject json) {
        this(json, false);
    }

    /**
     * @param copy true: work on a copy, so the caller's object is left as it is
     */
    public MideaHttpJsonBody(JSONObject json, boolean copy) {
        // A null json gives an empty body rather than failing, so data is never null after
        // construction.
        JSONObject source = json == null ? new JSONObject() : json;
        if (copy) {
            JSONObject clone = new JSONObject();
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(clone, key, source.opt(key));
            }
            source = clone;
        }
        this.data = source;
    }

    public MideaHttpJsonBody addValue(String key, String value) {
        put(data, key, value);
        return this;
    }

    public MideaHttpJsonBody addValue(String key, boolean value) {
        put(data, key, value);
        return this;
    }

    public MideaHttpJsonBody addValue(String key, JSONObject value) {
        put(data, key, value);
        return this;
    }

    public MideaHttpJsonBody addValue(String key, JSONArray value) {
        put(data, key, value);
        return this;
    }

    public MideaHttpJsonBody addObject(String key, MideaHttpJsonBody value) {
        put(data, key, value == null ? null : value.getData());
        return this;
    }

    public MideaHttpJsonBody addArrayString(String key, String[] values) {
        JSONArray array = new JSONArray();
        if (values != null) {
            for (String value : values) {
                array.put(value);
            }
        }
        put(data, key, array);
        return this;
    }

    /** The value as text, or defaultValue when the key is missing or null. */
    public String getValue(String key, String defaultValue) {
        // has and isNull are checked first because optString on a JSON null gives the text "null",
        // not the default; e.g. {"a": null} gives defaultValue. A non-string value comes back as
        // its text, e.g. 5 gives "5".
        if (data == null || !data.has(key) || data.isNull(key)) {
            return defaultValue;
        }
        return data.optString(key, defaultValue);
    }

    public MideaHttpJsonBody getObject(String key) {
        // The child body wraps the nested object itself, so writes through it also change this
        // body.
        JSONObject object = data == null ? null : data.optJSONObject(key);
        return object == null ? null : new MideaHttpJsonBody(object);
    }

    /** The objects of the array under key; null when there is no such array. */
    public List<MideaHttpJsonBody> getObjectArray(String key) {
        // Entries that are not objects, such as numbers or nulls, are skipped, so the list can be
        // shorter than the array. An empty array gives an empty list.
        JSONArray array = data == null ? null : data.optJSONArray(key);
        if (array == null) {
            return null;
        }
        List<MideaHttpJsonBody> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null) {
                list.add(new MideaHttpJsonBody(object));
            }
        }
        return list;
    }

    public JSONObject getData() {
        return data;
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
