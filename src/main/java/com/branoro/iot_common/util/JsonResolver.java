/*
 * Unwraps a server response whose JSON has an errorCode, a result and a msg. resolverHttpRespData
 * stores the code, then either converts the result for a successful code or stores the message for
 * any other code. isSuccess reports the stored code from the latest call.
 */
package com.branoro.iot_common.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResolver<Result> {

    public static final int SUCCESS = 0;

    protected static final String MSG = "msg";
    protected static final String ERROR_CODE = "errorCode";
    protected static final String RESULT = "result";

    protected final Class<Result> mResultClass;
    protected String errorMsg;
    protected int errorCode;

    public JsonResolver(Class<Result> mResultClass) {
        this.mResultClass = mResultClass;
    }

    /**
     * Throws JSONException when a required key is missing. errorMsg is set only on failure, so
     * after a later success it still holds the earlier message.
     */
    public Result resolverHttpRespData(String json) throws Exception {

        JSONObject mainJsonObj = new JSONObject(json);

        if (!mainJsonObj.has(ERROR_CODE)) {
            throw new JSONException("Server response illegal,errorCode not found");
        }
        errorCode = mainJsonObj.getInt(ERROR_CODE);

        if (errorCode == SUCCESS) {  //在这里做一次拦截

            // With a null or Void result class, success returns null and the result key is not
            // required.
            if (mResultClass != null && !mResultClass.equals(Void.class)) {
                if (!mainJsonObj.has(RESULT)) {
                    throw new JSONException("Server response illegal,result not found");
                }
                // A String result is returned as raw text. Any other class requires an object
                // under result, which JsonParse maps field by field.
                if (mResultClass.equals(String.class)) {
                    return (Result) mainJsonObj.getString(RESULT);
                }
                JSONObject resultJson = mainJsonObj.getJSONObject(JsonResolver.RESULT);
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


}
