// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: receiver of script errors,
// given through InitConfig. The stand-in runs no script, so it keeps the adapter but never calls it;
// the interface has no members.
package com.taobao.weex.adapter;

public interface IWXJSExceptionAdapter {
}
