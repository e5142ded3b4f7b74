// Stand-in for JSExceptionAdapter of the Weex commons library (com.alibaba.weex.commons), which no
// registry serves: the receiver of page script errors that WeexManager gives to the engine. The
// engine stand-in runs no script, so nothing reaches it.
package com.alibaba.weex.commons.adapter;

import com.taobao.weex.adapter.IWXJSExceptionAdapter;

public class JSExceptionAdapter implements IWXJSExceptionAdapter {
}
