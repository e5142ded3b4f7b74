/*
 * A line-chart point that carries a second icon for its selected state. While the highlighted flag
 * is set and that icon is non-null, getIcon returns it instead of the normal icon, so any renderer
 * that asks for the icon shows the selected look without further changes.
 */
package com.branoro.service.weex.charting.customer.data;

import android.graphics.drawable.Drawable;

/**
 * 可拖拽的点
 */

public class DraggingLineEntry extends LineEntry{

    public DraggingLineEntry(float x, float y) {
        super(x, y);
    }

    public DraggingLineEntry(float x, float y, Drawable icon,Drawable highLightIcon) {
        super(x, y,icon);
        this.highLightIcon = highLightIcon;
    }

    /**
     * 选中状态的显示图标
     */

    private Drawable highLightIcon;
    /**
     * 是否选中，
     */
    private boolean isHighLighted = false;


    public Drawable getHighLightIcon() {
        return highLightIcon;
    }

    public void setHighLightIcon(Drawable highLightIcon) {
        this.highLightIcon = highLightIcon;
    }

    public boolean isHighLighted() {
        return isHighLighted;
    }

    public void setHighLighted(boolean highLighted) {
        isHighLighted = highLighted;
    }

    /**
     * Falls back to the base icon when the point is not highlighted or has no highlight icon; the
     * two-argument constructor leaves that icon null.
     */
    @Override
    public Drawable getIcon() {
        if(isHighLighted && highLightIcon != null)
            return getHighLightIcon();
        else
            return super.getIcon();
    }


}
