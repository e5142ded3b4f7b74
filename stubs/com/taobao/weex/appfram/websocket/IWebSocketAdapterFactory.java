// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: maker of web sockets for page
// scripts, given through InitConfig. The stand-in runs no script, so it keeps the factory but never
// calls it; the interface has no members.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
}
