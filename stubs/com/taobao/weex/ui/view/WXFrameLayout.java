// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the engine's FrameLayout.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {
    public WXFrameLayout(Context context) {
        super(context);
    }
}
