/*
 * Stand-in for the chart library's data point (the app's charting package, not served by any
 * registry): x, y and an optional icon drawn at the point.
 */
package com.branoro.service.weex.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private float mX;
    private float mY;
    private Drawable mIcon;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        mIcon = icon;
    }

    public float getX() {
        return mX;
    }

    public void setX(float x) {
        mX = x;
    }

    public float getY() {
        return mY;
    }

    public void setY(float y) {
        mY = y;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }
}
