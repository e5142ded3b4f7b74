// Stand-in for DefaultWebSocketAdapterFactory of the Weex commons library (com.alibaba.weex.commons),
// which no registry serves: the maker of page web sockets that WeexManager gives to the engine. The
// engine stand-in runs no script, so no page asks it for a socket.
package com.alibaba.weex.commons.adapter;

import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class DefaultWebSocketAdapterFactory implements IWebSocketAdapterFactory {
}
