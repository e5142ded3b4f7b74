/*
 * Turns the JSON a page sends for a bar or line chart into one mutable bean, with nested types for
 * a series (axis), the selection box (Marker) and the unit captions (MChartUnit). parse is the
 * entry point: fastjson builds the bean and fills it through its public setters. Field
 * initialisers decide what a key left out of the JSON reads as. getYMin and getYMax scan only the
 * y series, never x, so a caller gets the value range without walking the lists itself. Nothing
 * here is synchronised: every field is plain state that any setter can change at any time.
 */
package com.branoro.service.weex.component.barchart;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Data and look of the bar and line chart components, parsed from the page's JSON: the x axis
 * (labels and the x values to emphasise), one y group per series (values, labels and look), the
 * axes, the marker, the unit captions. Numbers left at -1 (the y axis minimum: 0) are unset and keep
 * the chart's default.
 */
public class MChartBean {

    /**
     * The bean a page sends as a component's "data": a JSON string or object; null for anything
     * else.
     */
    public static MChartBean parse(Object value) {
        // A String is parsed as JSON text into a new bean; fastjson throws on malformed text, so a
        // bad string surfaces here as an exception rather than as a null result.
        if (value instanceof String) {
            return JSON.parseObject((String) value, MChartBean.class);
        } else if (value instanceof JSONObject) {
            // An object fastjson has already parsed is mapped straight onto the bean, with no
            // second pass through text.
            return JSON.toJavaObject((JSONObject) value, MChartBean.class);
        }
        // Every other type, and null itself because instanceof is false for null, ends here, so
        // callers must check the result before reading from it.
        return null;
    }

    /**
     * Kept as the text received; unlike MChartUnit, no colour field of this bean is converted on
     * set, so any string is accepted and conversion is left to whoever reads it.
     */
    private String background;
    /**
     * No initialiser, so an omitted key reads as 0.
     */
    private float draggingMiniUnit;
    private String lineIcon;
    private String lineHighLightIcon;
    /**
     * Null when the JSON has no marker object: getMarker then returns null, not an empty Marker.
     */
    private Marker marker;
    /**
     * Null when the JSON has no unit object, in the same way as marker.
     */
    private MChartUnit unit;
    /**
     * x is an axis like each y series, but getYMin and getYMax never read it.
     */
    private axis x;
    /**
     * One entry per series; the list may hold null entries or entries whose value list is null,
     * and the range scans skip both.
     */
    private List<axis> y;
    private boolean dragHightEnabled;
    private int xAxisGridLine;
    private int yAxisGridLine;
    private String xAxisColor;
    /**
     * The grid alpha is text, not a number, and is stored exactly as received.
     */
    private String xAxisGridAlpha;
    private String xAxisGridColor;
    private String xAxisLabelColor;
    private String xAxisLabelHighLightColor;
    private float xAxisLabelTextSize = -1;
    private float xAxisYOffset = -1;
    private boolean xAxisLabelHighLightThicke;
    private String yAxisColor;
    private String yAxisGridAlpha;
    private String yAxisLabelColor;
    /**
     * The label count and the ignore count start at -1 while the decimal count starts at 0, so an
     * explicit 0 decimals cannot be told apart from an omitted key.
     */
    private int yAxisLabelCount = -1;
    private int yAxisLabelDecimal;
    private int yAxisLabelIgnoreCount = -1;
    private float yAxisLabelTextSize = -1;
    private float yAxisMaximum = -1;
    /**
     * With no initialiser, an omitted minimum and one sent as 0 read the same; unlike the maximum,
     * it has no separate unset value.
     */
    private float yAxisMinimum;
    private float yAxisXOffset = -1;
    private String yGraduationLabel = "";
    private String yGridColor;
    /**
     * The only field of this bean that starts true; every other boolean here starts false when the
     * JSON omits it.
     */
    private boolean yAxisLabelShow = true;
    /**
     * The right-axis fields repeat a subset of the left-axis ones with the same defaults (-1 for
     * count, ignore count, text size and maximum, 0 for decimals), but the right axis has no
     * minimum, offset, grid or show flag of its own.
     */
    private boolean yRightAxisEnable;
    private String yRightAxisColor;
    private String yRightAxisLabelColor;
    private int yRightAxisLabelCount = -1;
    private int yRightAxisLabelDecimal;
    private int yRightAxisLabelIgnoreCount = -1;
    private float yRightAxisLabelTextSize = -1;
    private float yRightAxisMaximum = -1;
    private String yRightGraduationLabel = "";
    private int defaultClickIndex = -1;
    /**
     * The one fractional default of this bean: 0.6 when the key is omitted.
     */
    private float barWidth = 0.6f;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public float getDraggingMiniUnit() {
        return draggingMiniUnit;
    }

    public void setDraggingMiniUnit(float draggingMiniUnit) {
        this.draggingMiniUnit = draggingMiniUnit;
    }

    public String getLineIcon() {
        return lineIcon;
    }

    public void setLineIcon(String lineIcon) {
        this.lineIcon = lineIcon;
    }

    public String getLineHighLightIcon() {
        return lineHighLightIcon;
    }

    public void setLineHighLightIcon(String lineHighLightIcon) {
        this.lineHighLightIcon = lineHighLightIcon;
    }

    public Marker getMarker() {
        return marker;
    }

    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    public MChartUnit getUnit() {
        return unit;
    }

    public void setUnit(MChartUnit unit) {
        this.unit = unit;
    }

    public axis getX() {
        return x;
    }

    public void setX(axis x) {
        this.x = x;
    }

    public List<axis> getY() {
        return y;
    }

    /**
     * Stores the caller's list itself, not a copy, so later edits to that list change what getY,
     * getYMin and getYMax see.
     */
    public void setY(List<axis> y) {
        this.y = y;
    }

    public boolean isDragHightEnabled() {
        return dragHightEnabled;
    }

    public void setDragHightEnabled(boolean dragHightEnabled) {
        this.dragHightEnabled = dragHightEnabled;
    }

    public int getXAxisGridLine() {
        return xAxisGridLine;
    }

    public void setXAxisGridLine(int xAxisGridLine) {
        this.xAxisGridLine = xAxisGridLine;
    }

    public int getYAxisGridLine() {
        return yAxisGridLine;
    }

    public void setYAxisGridLine(int yAxisGridLine) {
        this.yAxisGridLine = yAxisGridLine;
    }

    public String getxAxisColor() {
        return xAxisColor;
    }

    public void setxAxisColor(String xAxisColor) {
        this.xAxisColor = xAxisColor;
    }

    public String getxAxisGridAlpha() {
        return xAxisGridAlpha;
    }

    public void setxAxisGridAlpha(String xAxisGridAlpha) {
        this.xAxisGridAlpha = xAxisGridAlpha;
    }

    public String getxAxisGridColor() {
        return xAxisGridColor;
    }

    public void setxAxisGridColor(String xAxisGridColor) {
        this.xAxisGridColor = xAxisGridColor;
    }

    public String getxAxisLabelColor() {
        return xAxisLabelColor;
    }

    public void setxAxisLabelColor(String xAxisLabelColor) {
        this.xAxisLabelColor = xAxisLabelColor;
    }

    public String getxAxisLabelHighLightColor() {
        return xAxisLabelHighLightColor;
    }

    public void setxAxisLabelHighLightColor(String xAxisLabelHighLightColor) {
        this.xAxisLabelHighLightColor = xAxisLabelHighLightColor;
    }

    public float getxAxisLabelTextSize() {
        return xAxisLabelTextSize;
    }

    public void setxAxisLabelTextSize(float xAxisLabelTextSize) {
        this.xAxisLabelTextSize = xAxisLabelTextSize;
    }

    public float getxAxisYOffset() {
        return xAxisYOffset;
    }

    public void setxAxisYOffset(float xAxisYOffset) {
        this.xAxisYOffset = xAxisYOffset;
    }

    public boolean isxAxisLabelHighLightThicke() {
        return xAxisLabelHighLightThicke;
    }

    public void setxAxisLabelHighLightThicke(boolean xAxisLabelHighLightThicke) {
        this.xAxisLabelHighLightThicke = xAxisLabelHighLightThicke;
    }

    public String getyAxisColor() {
        return yAxisColor;
    }

    public void setyAxisColor(String yAxisColor) {
        this.yAxisColor = yAxisColor;
    }

    public String getyAxisGridAlpha() {
        return yAxisGridAlpha;
    }

    public void setyAxisGridAlpha(String yAxisGridAlpha) {
        this.yAxisGridAlpha = yAxisGridAlpha;
    }

    public String getyAxisLabelColor() {
        return yAxisLabelColor;
    }

    public void setyAxisLabelColor(String yAxisLabelColor) {
        this.yAxisLabelColor = yAxisLabelColor;
    }

    public int getyAxisLabelCount() {
        return yAxisLabelCount;
    }

    public void setyAxisLabelCount(int yAxisLabelCount) {
        this.yAxisLabelCount = yAxisLabelCount;
    }

    public int getyAxisLabelDecimal() {
        return yAxisLabelDecimal;
    }

    public void setyAxisLabelDecimal(int yAxisLabelDecimal) {
        this.yAxisLabelDecimal = yAxisLabelDecimal;
    }

    public int getyAxisLabelIgnoreCount() {
        return yAxisLabelIgnoreCount;
    }

    public void setyAxisLabelIgnoreCount(int yAxisLabelIgnoreCount) {
        this.yAxisLabelIgnoreCount = yAxisLabelIgnoreCount;
    }

    public float getyAxisLabelTextSize() {
        return yAxisLabelTextSize;
    }

    public void setyAxisLabelTextSize(float yAxisLabelTextSize) {
        this.yAxisLabelTextSize = yAxisLabelTextSize;
    }

    public float getyAxisMaximum() {
        return yAxisMaximum;
    }

    public void setyAxisMaximum(float yAxisMaximum) {
        this.yAxisMaximum = yAxisMaximum;
    }

    public float getyAxisMinimum() {
        return yAxisMinimum;
    }

    public void setyAxisMinimum(float yAxisMinimum) {
        this.yAxisMinimum = yAxisMinimum;
    }

    public float getyAxisXOffset() {
        return yAxisXOffset;
    }

    public void setyAxisXOffset(float yAxisXOffset) {
        this.yAxisXOffset = yAxisXOffset;
    }

    public String getyGraduationLabel() {
        return yGraduationLabel;
    }

    public void setyGraduationLabel(String yGraduationLabel) {
        this.yGraduationLabel = yGraduationLabel;
    }

    public String getyGridColor() {
        return yGridColor;
    }

    public void setyGridColor(String yGridColor) {
        this.yGridColor = yGridColor;
    }

    public boolean isyAxisLabelShow() {
        return yAxisLabelShow;
    }

    public void setyAxisLabelShow(boolean yAxisLabelShow) {
        this.yAxisLabelShow = yAxisLabelShow;
    }

    public boolean isyRightAxisEnable() {
        return yRightAxisEnable;
    }

    public void setyRightAxisEnable(boolean yRightAxisEnable) {
        this.yRightAxisEnable = yRightAxisEnable;
    }

    public String getyRightAxisColor() {
        return yRightAxisColor;
    }

    public void setyRightAxisColor(String yRightAxisColor) {
        this.yRightAxisColor = yRightAxisColor;
    }

    public String getyRightAxisLabelColor() {
        return yRightAxisLabelColor;
    }

    public void setyRightAxisLabelColor(String yRightAxisLabelColor) {
        this.yRightAxisLabelColor = yRightAxisLabelColor;
    }

    public int getyRightAxisLabelCount() {
        return yRightAxisLabelCount;
    }

    public void setyRightAxisLabelCount(int yRightAxisLabelCount) {
        this.yRightAxisLabelCount = yRightAxisLabelCount;
    }

    public int getyRightAxisLabelDecimal() {
        return yRightAxisLabelDecimal;
    }

    public void setyRightAxisLabelDecimal(int yRightAxisLabelDecimal) {
        this.yRightAxisLabelDecimal = yRightAxisLabelDecimal;
    }

    public int getyRightAxisLabelIgnoreCount() {
        return yRightAxisLabelIgnoreCount;
    }

    public void setyRightAxisLabelIgnoreCount(int yRightAxisLabelIgnoreCount) {
        this.yRightAxisLabelIgnoreCount = yRightAxisLabelIgnoreCount;
    }

    public float getyRightAxisLabelTextSize() {
        return yRightAxisLabelTextSize;
    }

    public void setyRightAxisLabelTextSize(float yRightAxisLabelTextSize) {
        this.yRightAxisLabelTextSize = yRightAxisLabelTextSize;
    }

    public float getyRightAxisMaximum() {
        return yRightAxisMaximum;
    }

    public void setyRightAxisMaximum(float yRightAxisMaximum) {
        this.yRightAxisMaximum = yRightAxisMaximum;
    }

    public String getyRightGraduationLabel() {
        return yRightGraduationLabel;
    }

    public void setyRightGraduationLabel(String yRightGraduationLabel) {
        this.yRightGraduationLabel = yRightGraduationLabel;
    }

    public int getDefaultClickIndex() {
        return defaultClickIndex;
    }

    public void setDefaultClickIndex(int defaultClickIndex) {
        this.defaultClickIndex = defaultClickIndex;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** Smallest y value over all groups, 0 without any. */
    public float getYMin() {
        // Starting at Float.MAX_VALUE lets the first real value win its comparison; any records
        // whether a value was seen, since without it an input with no values would return
        // MAX_VALUE instead of 0.
        float min = Float.MAX_VALUE;
        boolean any = false;
        if (y != null) {
            for (axis group : y) {
                // A null series or a series without values is skipped rather than treated as
                // zeros, so it cannot pull the minimum to 0.
                if (group == null || group.getValue() == null) {
                    continue;
                }
                for (Float v : group.getValue()) {
                    // The null check keeps the unboxing in Math.min from throwing; for example
                    // series [3, null, 5] and [-2] give -2.
                    if (v != null) {
                        min = Math.min(min, v);
                        any = true;
                    }
                }
            }
        }
        // y null, empty, or holding only null values all give 0, which a caller cannot tell from a
        // real minimum of 0.
        return any ? min : 0f;
    }

    /** Largest y value over all groups, 0 without any. */
    public float getYMax() {
        // The start must be -Float.MAX_VALUE, the most negative float: Float.MIN_VALUE is the
        // smallest positive one, and starting there would make the series [-3, -1] report a
        // maximum just above 0 instead of -1.
        float max = -Float.MAX_VALUE;
        boolean any = false;
        if (y != null) {
            for (axis group : y) {
                // Same skipping as in getYMin, so both scans see exactly the same values.
                if (group == null || group.getValue() == null) {
                    continue;
                }
                for (Float v : group.getValue()) {
                    // For series [3, null, 5] and [-2] this keeps 5; the null is passed over
                    // before unboxing.
                    if (v != null) {
                        max = Math.max(max, v);
                        any = true;
                    }
                }
            }
        }
        // As with getYMin, no values gives 0; a caller using both gets the range 0 to 0 in that
        // case.
        return any ? max : 0f;
    }

    /** One axis: the x labels, or one y series with its values, value labels and look. */
    public static class axis {
        private String title;
        /**
         * Boxed Floats, so single entries may be null; getYMin and getYMax skip them.
         */
        private List<Float> value;
        /**
         * A list of its own beside value; nothing here keeps the two the same length.
         */
        private List<String> label;
        private String color;
        /**
         * starcolor and endcolor are kept as text, like color and fillColor; none is checked or
         * converted here.
         */
        private String starcolor;
        private String endcolor;
        private String fillColor;
        /**
         * fillAlpha starts at 0, while lineWidth, circleRadius, circleHoleRadius and labelSize
         * start at -1; the highlight radii, outside width and labelOffset also start at 0, so only
         * the -1 fields have a value distinct from an explicit 0.
         */
        private float fillAlpha;
        private float lineWidth = -1;
        /**
         * Free text; no set of allowed values is checked here.
         */
        private String axisDependency;
        /**
         * Every boolean of a series (highlight, circles, circle hole, highlight circles, dash,
         * smooth) starts false when the JSON omits it.
         */
        private boolean highLightEnable;
        private boolean drawCircles;
        private String circleColor;
        private float circleRadius = -1;
        private boolean drawCircleHole;
        private String circleHoleColor;
        private float circleHoleRadius = -1;
        private boolean drawHighLightCircles;
        private String highLightCircleColor;
        private float highLightCircleRadius;
        private String highLightCircleHoleColor;
        private float highLightCircleHoleRadius;
        private String highLightCircleOutsideColor;
        private float highLightCircleOutsideWidth;
        private boolean lineDashAble;
        private boolean smooth;
        private String labelColor;
        private float labelOffset;
        private float labelSize = -1;
        private String highLightColor;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Float> getValue() {
            return value;
        }

        /**
         * Stores the caller's list reference, so the range scans of the outer bean read whatever
         * that list holds at the time of the call.
         */
        public void setValue(List<Float> value) {
            this.value = value;
        }

        public List<String> getLabel() {
            return label;
        }

        public void setLabel(List<String> label) {
            this.label = label;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getStarcolor() {
            return starcolor;
        }

        public void setStarcolor(String starcolor) {
            this.starcolor = starcolor;
        }

        public String getEndcolor() {
            return endcolor;
        }

        public void setEndcolor(String endcolor) {
            this.endcolor = endcolor;
        }

        public String getFillColor() {
            return fillColor;
        }

        public void setFillColor(String fillColor) {
            this.fillColor = fillColor;
        }

        public float getFillAlpha() {
            return fillAlpha;
        }

        public void setFillAlpha(float fillAlpha) {
            this.fillAlpha = fillAlpha;
        }

        public float getLineWidth() {
            return lineWidth;
        }

        public void setLineWidth(float lineWidth) {
            this.lineWidth = lineWidth;
        }

        public String getAxisDependency() {
            return axisDependency;
        }

        public void setAxisDependency(String axisDependency) {
            this.axisDependency = axisDependency;
        }

        public boolean isHighLightEnable() {
            return highLightEnable;
        }

        public void setHighLightEnable(boolean highLightEnable) {
            this.highLightEnable = highLightEnable;
        }

        public boolean isDrawCircles() {
            return drawCircles;
        }

        public void setDrawCircles(boolean drawCircles) {
            this.drawCircles = drawCircles;
        }

        public String getCircleColor() {
            return circleColor;
        }

        public void setCircleColor(String circleColor) {
            this.circleColor = circleColor;
        }

        public float getCircleRadius() {
            return circleRadius;
        }

        public void setCircleRadius(float circleRadius) {
            this.circleRadius = circleRadius;
        }

        public boolean isDrawCircleHole() {
            return drawCircleHole;
        }

        public void setDrawCircleHole(boolean drawCircleHole) {
            this.drawCircleHole = drawCircleHole;
        }

        public String getCircleHoleColor() {
            return circleHoleColor;
        }

        public void setCircleHoleColor(String circleHoleColor) {
            this.circleHoleColor = circleHoleColor;
        }

        public float getCircleHoleRadius() {
            return circleHoleRadius;
        }

        public void setCircleHoleRadius(float circleHoleRadius) {
            this.circleHoleRadius = circleHoleRadius;
        }

        public boolean isDrawHighLightCircles() {
            return drawHighLightCircles;
        }

        public void setDrawHighLightCircles(boolean drawHighLightCircles) {
            this.drawHighLightCircles = drawHighLightCircles;
        }

        public String getHighLightCircleColor() {
            return highLightCircleColor;
        }

        public void setHighLightCircleColor(String highLightCircleColor) {
            this.highLightCircleColor = highLightCircleColor;
        }

        public float getHighLightCircleRadius() {
            return highLightCircleRadius;
        }

        public void setHighLightCircleRadius(float highLightCircleRadius) {
            this.highLightCircleRadius = highLightCircleRadius;
        }

        public String getHighLightCircleHoleColor() {
            return highLightCircleHoleColor;
        }

        public void setHighLightCircleHoleColor(String highLightCircleHoleColor) {
            this.highLightCircleHoleColor = highLightCircleHoleColor;
        }

        public float getHighLightCircleHoleRadius() {
            return highLightCircleHoleRadius;
        }

        public void setHighLightCircleHoleRadius(float highLightCircleHoleRadius) {
            this.highLightCircleHoleRadius = highLightCircleHoleRadius;
        }

        public String getHighLightCircleOutsideColor() {
            return highLightCircleOutsideColor;
        }

        public void setHighLightCircleOutsideColor(String highLightCircleOutsideColor) {
            this.highLightCircleOutsideColor = highLightCircleOutsideColor;
        }

        public float getHighLightCircleOutsideWidth() {
            return highLightCircleOutsideWidth;
        }

        public void setHighLightCircleOutsideWidth(float highLightCircleOutsideWidth) {
            this.highLightCircleOutsideWidth = highLightCircleOutsideWidth;
        }

        public boolean isLineDashAble() {
            return lineDashAble;
        }

        public void setLineDashAble(boolean lineDashAble) {
            this.lineDashAble = lineDashAble;
        }

        public boolean isSmooth() {
            return smooth;
        }

        public void setSmooth(boolean smooth) {
            this.smooth = smooth;
        }

        public String getLabelColor() {
            return labelColor;
        }

        public void setLabelColor(String labelColor) {
            this.labelColor = labelColor;
        }

        public float getLabelOffset() {
            return labelOffset;
        }

        public void setLabelOffset(float labelOffset) {
            this.labelOffset = labelOffset;
        }

        public float getLabelSize() {
            return labelSize;
        }

        public void setLabelSize(float labelSize) {
            this.labelSize = labelSize;
        }

        public String getHighLightColor() {
            return highLightColor;
        }

        public void setHighLightColor(String highLightColor) {
            this.highLightColor = highLightColor;
        }
    }

    /** The box shown over a selected value. */
    public static class Marker {
        /**
         * Starts false when the JSON omits it.
         */
        private boolean markerShow;
        private String markerColor;
        private float markerCornerRadius;
        private String markerGraduationLabel;
        private float markerOffsetY;
        private String markerTextColor;
        /**
         * The marker's text size, corner radius and offset start at 0, with no -1 unset value like
         * the sizes of the outer bean.
         */
        private float markerTextSize;
        /**
         * The only nonzero default of Marker: an omitted key keeps 2, while an explicit 0 replaces
         * it.
         */
        private int markermaximumFractionDigits = 2;

        public boolean isMarkerShow() {
            return markerShow;
        }

        public void setMarkerShow(boolean markerShow) {
            this.markerShow = markerShow;
        }

        public String getMarkerColor() {
            return markerColor;
        }

        public void setMarkerColor(String markerColor) {
            this.markerColor = markerColor;
        }

        public float getMarkerCornerRadius() {
            return markerCornerRadius;
        }

        public void setMarkerCornerRadius(float markerCornerRadius) {
            this.markerCornerRadius = markerCornerRadius;
        }

        public String getMarkerGraduationLabel() {
            return markerGraduationLabel;
        }

        public void setMarkerGraduationLabel(String markerGraduationLabel) {
            this.markerGraduationLabel = markerGraduationLabel;
        }

        public float getMarkerOffsetY() {
            return markerOffsetY;
        }

        public void setMarkerOffsetY(float markerOffsetY) {
            this.markerOffsetY = markerOffsetY;
        }

        public String getMarkerTextColor() {
            return markerTextColor;
        }

        public void setMarkerTextColor(String markerTextColor) {
            this.markerTextColor = markerTextColor;
        }

        public float getMarkerTextSize() {
            return markerTextSize;
        }

        public void setMarkerTextSize(float markerTextSize) {
            this.markerTextSize = markerTextSize;
        }

        public int getMarkermaximumFractionDigits() {
            return markermaximumFractionDigits;
        }

        /**
         * Any int is stored, negatives included; nothing here bounds it.
         */
        public void setMarkermaximumFractionDigits(int markermaximumFractionDigits) {
            this.markermaximumFractionDigits = markermaximumFractionDigits;
        }
    }
}
