package com.branoro.iot_common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unwraps a server response with code, data and msg keys, like JsonResolver2, except that success
 * is a code of -1. A code of 0 therefore takes the error path, which requires msg and returns
 * null. Both parse methods store the code for isSuccess and getErrorCode; they differ only in
 * reading the payload from data or from content.
 */
public class JsonResolver4<Result> {

    /**
     * -1 marks success here; every other code, including 0, counts as an error.
     */
    public static final int SUCCESS = -1;

    protected static final String MSG = "msg";
    protected static final String ERROR_CODE = "code";
    protected static final String RESULT = "data";

    protected final Class<Result> mResultClass;
    protected String errorMsg;
    protected int errorCode;

    public JsonResolver4(Class<Result> mResultClass) {
        this.mResultClass = mResultClass;
    }

    /**
     * A missing code throws. For code -1, a null or Void class returns null, String returns the
     * data text, and other classes map the data object via JsonParse. Otherwise msg must exist, is
     * stored, and null is returned.
     */
    public Result resolverHttpRespData(String json) throws Exception {

        JSONObject mainJsonObj = new JSONObject(json);

        if (!mainJsonObj.has(ERROR_CODE)) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        errorCode = mainJsonObj.getInt(ERROR_CODE);

        if (SUCCESS==errorCode) {  //在这里做一次拦截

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
            errorMsg = mainJsonObj.getString(MSG);
            return null;
        }

    }

    /**
     * Identical rules with the payload under content; a missing content key raises the
     * result-not-found message.
     */
    public Result resolverZTHttpRespData(String json) throws Exception {

        JSONObject mainJsonObj = new JSONObject(json);

        if (!mainJsonObj.has(ERROR_CODE)) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        errorCode = mainJsonObj.getInt(ERROR_CODE);

        if (SUCCESS==errorCode) {  //在这里做一次拦截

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
        return SUCCESS==errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

}
