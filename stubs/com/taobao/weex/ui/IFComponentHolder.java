// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: what WXSDKEngine registers for
// a component name: the component class and how to make one.
package com.taobao.weex.ui;

import com.taobao.weex.ui.component.WXComponent;

public interface IFComponentHolder extends ComponentCreator {
    Class<? extends WXComponent> getComponentClass();
}
