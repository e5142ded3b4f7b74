// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: tells the layout engine a
// component's natural size. The stand-in has no layout engine, so it keeps the measurement a component
// sets but does not call it.
package com.taobao.weex.layout;

import com.taobao.weex.ui.component.WXComponent;

public abstract class ContentBoxMeasurement {
    protected WXComponent mComponent;
    protected float mMeasureWidth;
    protected float mMeasureHeight;

    public ContentBoxMeasurement(WXComponent component) {
        mComponent = component;
    }

    public abstract void measureInternal(float width, float height, int widthMeasureMode, int heightMeasureMode);

    public abstract void layoutBefore();

    public abstract void layoutAfter(float computedWidth, float computedHeight);
}
