// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the answer channel a module
// method gets from the page. With no script engine, the host passes its own implementation.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Answers once; the page drops the callback afterwards. */
    void invoke(Object data);

    /** Answers and keeps the callback for further answers. */
    void invokeAndKeepAlive(Object data);
}
