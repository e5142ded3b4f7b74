/*
 * Models the gateway's response envelope: a numeric code, a message and a typed data payload.
 * Codes 1 and 200 count as success, and the other constants name expiry codes. check either throws
 * an exception matching the code or returns false, and the static factories build results with
 * code 0, which never counts as success.
 */
package com.drarezo.http.result;

import com.google.gson.Gson;
import com.drarezo.http.error.AccessTokenExpiredException;
import com.drarezo.http.error.McHttpException;

public class Result<T> {
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_OK = 200;
    public static final int STATE_SECRET_KEY_EXPIRE = 70008;//密钥过期
    public static final int STATE_TOKEN_EXPIRE = 60004;//老版本---accesstoken过期
    public static final int STATE_TOKEN_30004_EXPIRE = 30004;//新版本---accesstoken过期,token失效，请使用refreshtoken刷新token
    public static final int STATE_TOKEN_15010_EXPIRE = 15010;//新版本---refreshtoken过期,缺少token，请重新获取token

    //新版网关协议
    private int    code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }


    public boolean isSuccess() {
        // Both 1 and 200 are treated as success, so callers need not know which one the gateway
        // sends.
        return code == STATE_SUCCESS || code == STATE_OK;
    }

    @Override
    public String toString() {
        // A new Gson serializes all three fields, including data, each time this is called.
        return new Gson().toJson(this);
    }

    /**
     * code stays 0, so isSuccess is false and check takes the default branch.
     */
    public static <T> Result<T> httpError(String errorMessage) {//生成一个通用的错误对象
        Result<T> result = new Result<>();

        result.setMsg(errorMessage);

        return result;
    }

    public static <T> Result<T> empty() {
        return new Result<>();
    }

    /**
     * 检查是否token之类过期之类信息，是否要直接刷新，还是重新登录呢，发现其他问题要抛出异常结束流程。
     *
     * @return true::可以继续解析数据 false不能继续解析了，外观处理出问题，直接中止流程
     */
    public boolean check(boolean throwException) throws McHttpException {
        // With throwException false, every non-success code returns false. Codes 30004 and 60004
        // throw AccessTokenExpiredException. Any other code, including 15010 and 70008, reaches
        // default and throws McHttpException.
        switch (code) {
            case Result.STATE_SUCCESS:
            case Result.STATE_OK: {
                return true;//处理成功，可以继续解析data具体内容。
            }
            case Result.STATE_TOKEN_30004_EXPIRE:
            case Result.STATE_TOKEN_EXPIRE: {
                if (throwException) {
                    throw new AccessTokenExpiredException(code,msg);
                }
                break;
            }


            default:{
                if (throwException) {
                    throw new McHttpException(code,msg);
                }
                break;
            }
        }

        return false;
    }

}
