// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the answer an IWXHttpAdapter
// gives back. statusCode is the HTTP status as a string ("200"); originalData is the body.
package com.taobao.weex.common;

public class WXResponse {
    public String statusCode;
    public byte[] originalData;
    public String errorCode;
    public String errorMsg;
}
