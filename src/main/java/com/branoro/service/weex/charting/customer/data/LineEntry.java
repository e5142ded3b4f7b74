package com.branoro.service.weex.charting.customer.data;

import android.graphics.drawable.Drawable;

import com.branoro.service.weex.charting.data.Entry;

/**
 * 折线上的点: 可单独设定数值文字的颜色、大小(px)和纵向偏移(px)。
 * Colour and size of -1 keep the data set's value style; the offset moves the label down in
 * pixels.
 */
public class LineEntry extends Entry {

    private int labelColor = -1;

    private int labelSize = -1;

    private int labelOffset = 0;

    public LineEntry(float x, float y) {
        super(x, y);
    }

    public LineEntry(float x, float y, Drawable icon) {
        super(x, y, icon);
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getLabelSize() {
        return labelSize;
    }

    public void setLabelSize(int labelSize) {
        this.labelSize = labelSize;
    }

    public int getLabelOffset() {
        return labelOffset;
    }

    public void setLabelOffset(int labelOffset) {
        this.labelOffset = labelOffset;
    }
}
