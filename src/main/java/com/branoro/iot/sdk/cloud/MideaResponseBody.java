package com.branoro.iot.sdk.cloud;

import org.json.JSONObject;

/**
 * A cloud answer {"code": 0, "msg": "...", "data": {...}}: code 0 is success. getValue, getObject
 * and getObjectArray read inside "data"; getData() is "data" when it is an object, else null.
 */
public class MideaResponseBody extends MideaHttpJsonBody {

    private final JSONObject whole;

    public MideaResponseBody(JSONObject whole) {
        super(whole.optJSONObject("data"));
        this.whole = whole;
    }

    public int getCode() {
        return whole.optInt("code", -1);
    }

    public String getMessage() {
        String msg = whole.optString("msg", null);
        return msg != null ? msg : whole.optString("message", "");
    }

    @Override
    public JSONObject getData() {
        return whole.optJSONObject("data");
    }

    @Override
    public String toString() {
        return whole.toString();
    }
}
