// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: how a page is rendered.
// The stand-in always renders asynchronously on the main thread.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC
}
