// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the error codes that
// IWXRenderListener.onException reports. Every code is a decimal string (callers parse it as an int);
// the numbers are the stand-in's own.
package com.taobao.weex.common;

public enum WXErrorCode {
    /** The script framework failed (not raised by the stand-in, which runs no script). */
    WX_ERR_JS_FRAMEWORK("-1001"),
    /** The script framework failed to start again (not raised by the stand-in). */
    WX_ERR_JS_REINIT_FRAMEWORK("-1002"),
    /** The page could not be created: its template is empty or missing. */
    WX_DEGRAD_ERR_INSTANCE_CREATE_FAILED("-2001"),
    /** The page's bundle could not be downloaded. */
    WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED("-2002");

    private final String errorCode;

    WXErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
