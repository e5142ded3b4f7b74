/*
 * Holds the unit captions of a chart: text, text size, colour and pixel offsets for an x caption
 * and a y caption. The colour setters take a string and store the parsed ARGB int, so the getters
 * return a ready-to-use colour.
 */
package com.branoro.service.weex.component.barchart;

import android.graphics.Color;

/**
 * Unit captions a chart draws over itself: the x caption right-aligned at the bottom, the y caption
 * at the top left. Sizes and offsets are in pixels; colours come as colour strings ("#rrggbb") and
 * an unparsable one keeps grey.
 */
public class MChartUnit {
    /**
     * Both caption texts are null when omitted.
     */
    private String xLable;
    /**
     * Text sizes start at 30 and every offset at 0 when the JSON omits them.
     */
    private float xTextSize = 30f;
    private int xLabelColor = Color.GRAY;
    private int xLeftOffset;
    private int xRightOffset;
    private int xTopOffset;
    private int xBottomOffset;
    private String yLable;
    private float yTextSize = 30f;
    private int yLabelColor = Color.GRAY;
    /**
     * The y caption has only a left offset, while the x caption has four.
     */
    private int yLeftOffset;

    public String getxLable() {
        return xLable;
    }

    public void setxLable(String xLable) {
        this.xLable = xLable;
    }

    public float getxTextSize() {
        return xTextSize;
    }

    public void setxTextSize(float xTextSize) {
        this.xTextSize = xTextSize;
    }

    public int getxLabelColor() {
        return xLabelColor;
    }

    /**
     * The setter takes text but the getter returns an int, so the raw string is never kept;
     * "#ff0000" is stored as 0xFFFF0000.
     */
    public void setxLabelColor(String xLabelColor) {
        this.xLabelColor = parseColor(xLabelColor);
    }

    public int getxLeftOffset() {
        return xLeftOffset;
    }

    public void setxLeftOffset(int xLeftOffset) {
        this.xLeftOffset = xLeftOffset;
    }

    public int getxRightOffset() {
        return xRightOffset;
    }

    public void setxRightOffset(int xRightOffset) {
        this.xRightOffset = xRightOffset;
    }

    public int getxTopOffset() {
        return xTopOffset;
    }

    public void setxTopOffset(int xTopOffset) {
        this.xTopOffset = xTopOffset;
    }

    public int getxBottomOffset() {
        return xBottomOffset;
    }

    public void setxBottomOffset(int xBottomOffset) {
        this.xBottomOffset = xBottomOffset;
    }

    public String getyLable() {
        return yLable;
    }

    public void setyLable(String yLable) {
        this.yLable = yLable;
    }

    public float getyTextSize() {
        return yTextSize;
    }

    public void setyTextSize(float yTextSize) {
        this.yTextSize = yTextSize;
    }

    public int getyLabelColor() {
        return yLabelColor;
    }

    public void setyLabelColor(String yLabelColor) {
        this.yLabelColor = parseColor(yLabelColor);
    }

    public int getyLeftOffset() {
        return yLeftOffset;
    }

    public void setyLeftOffset(int yLeftOffset) {
        this.yLeftOffset = yLeftOffset;
    }

    /**
     * Any RuntimeException from Color.parseColor, such as its IllegalArgumentException for an
     * unknown colour, becomes Color.GRAY; a bad value set after a good one therefore gives grey,
     * not the earlier colour.
     */
    private static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.GRAY;
        }
    }
}
