// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the type that
// WXSDKManager.setAccessibilityRoleAdapter takes. The stand-in builds no accessibility tree, so it
// keeps the adapter but never calls it; the interface has no members.
package com.taobao.weex.adapter;

public interface IWXAccessibilityRoleAdapter {
}
