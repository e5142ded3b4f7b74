// Stand-in for GCanvas's Weex bridge (com.taobao.gcanvas), which no registry serves and which draws
// through native code: the "gcanvas" module. No page script drives it, so it has no methods.
package com.taobao.gcanvas.bridges.weex;

import com.taobao.weex.common.WXModule;

public class GCanvasWeexModule extends WXModule {
}
