// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: a request the engine hands to
// the IWXHttpAdapter (WXSDKInstance.renderByUrl sends a GET for the page bundle). body is the text a
// page sends with a POST or PUT.
package com.taobao.weex.common;

public class WXRequest {
    public String url;
    public String method;
    public String body;
}
