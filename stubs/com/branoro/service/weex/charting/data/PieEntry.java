/*
 * Stand-in for the chart library's pie slice value (the app's charting package, not served by any
 * registry): the value is the entry's y, with an optional label.
 */
package com.branoro.service.weex.charting.data;

public class PieEntry extends Entry {

    private final String mLabel;

    public PieEntry(float value) {
        this(value, null);
    }

    public PieEntry(float value, String label) {
        super(0f, value);
        mLabel = label;
    }

    public float getValue() {
        return getY();
    }

    public String getLabel() {
        return mLabel;
    }
}
