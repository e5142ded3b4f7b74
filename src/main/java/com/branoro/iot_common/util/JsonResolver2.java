/*
 * Unwraps a server response whose JSON has a code, a data payload and a msg, and keeps the code
 * and any message for the getters. resolverHttpRespData reads the payload from data, and
 * resolverZTHttpRespData applies the same steps to a payload under content. Each call overwrites
 * errorCode, so isSuccess and getErrorCode describe the latest parse.
 */
package com.branoro.iot_common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResolver2<Result> {

    public static final int SUCCESS = 0;

    protected static final String MSG = "msg";
    protected static final String ERROR_CODE = "code";
    protected static final String RESULT = "data";

    protected final Class<Result> mResultClass;
    protected String errorMsg;
    protected int errorCode;

    public JsonResolver2(Class<Result> mResultClass) {
        this.mResultClass = mResultClass;
    }

    /**
     * A missing code throws. For code 0, a null or Void result class returns null; a String class
     * returns the data text; any other class parses data as an object via JsonParse. For any other
     * code, msg is required and stored, and null is returned.
     */
    public Result resolverHttpRespData(String json) throws Exception {

        JSONObject mainJsonObj = new JSONObject(json);

        if (!mainJsonObj.has(ERROR_CODE)) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        errorCode = mainJsonObj.getInt(ERROR_CODE);

        if (errorCode == SUCCESS) {  //在这里做一次拦截

            if (mResultClass != null && !mResultClass.equals(Void.class)) {
                if (!mainJsonObj.has(RESULT)) {
                    throw new JSONException("Server response illegal,result not found");
                }
                if (mResultClass.equals(String.class)) {
                    return (Result) mainJsonObj.getString(RESULT);
                }
                JSONObject resultJson = mainJsonObj.getJSONObject(RESULT);
                return JsonParse.parse(resultJson, mResultClass, null);
            }

            return null;

        } else {     //有错误码的时候才去获取错误信息

            if (!mainJsonObj.has(MSG)) {
                throw new JSONException("Server response illegal,msg not found");
            }
            // errorMsg is only written on failure, so it can still hold a message from an earlier
            // failed call.
            errorMsg = mainJsonObj.getString(MSG);
            return null;
        }

    }

    /**
     * Same rules as resolverHttpRespData, except that the payload key is content. The exception
     * text still says result when content is missing.
     */
    public Result resolverZTHttpRespData(String json) throws Exception {

        JSONObject mainJsonObj = new JSONObject(json);

        if (!mainJsonObj.has(ERROR_CODE)) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        errorCode = mainJsonObj.getInt(ERROR_CODE);

        if (errorCode == SUCCESS) {  //在这里做一次拦截

            if (mResultClass != null && !mResultClass.equals(Void.class)) {
                if (!mainJsonObj.has("content")) {
                    throw new JSONException("Server response illegal,result not found");
                }
                if (mResultClass.equals(String.class)) {
                    return (Result) mainJsonObj.getString("content");
                }
                JSONObject resultJson = mainJsonObj.getJSONObject("content");
                return JsonParse.parse(resultJson, mResultClass, null);
            }

            return null;

        } else {     //有错误码的时候才去获取错误信息

            if (!mainJsonObj.has(MSG)) {
                throw new JSONException("Server response illegal,msg not found");
            }
            errorMsg = mainJsonObj.getString(MSG);
            return null;
        }

    }

    public boolean isSuccess() {
        return errorCode == SUCCESS;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
