/*
 * Renders a line chart whose points can be dragged up and down by touch, and fills the band
 * between two lines once a drag has paired two entries. onTouchEvent turns the touch into chart
 * values and picks, at the rounded x, the data set entry closest to the touch.
 * performanceEntryDrag then hit-tests that entry, clamps the new y through getValidTouchValue and
 * rewrites the chart highlight. On release, checkIsNeedClear snaps the value to draggingMiniUnit
 * and reports it to the listener. The touch methods share highLightedEntry, otherEntry, groupIndex
 * and touchStart, and the fill overrides read otherEntry and filledPaths, which drawData resets on
 * each pass.
 */
package com.branoro.service.weex.charting.customer.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.components.YAxis;
import com.branoro.service.weex.charting.customer.data.DraggingLineEntry;
import com.branoro.service.weex.charting.data.Entry;
import com.branoro.service.weex.charting.data.LineData;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.interfaces.dataprovider.LineDataProvider;
import com.branoro.service.weex.charting.interfaces.datasets.ILineDataSet;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.Utils;
import com.branoro.service.weex.charting.utils.ViewPortHandler;
import com.branoro.service.weex.component.linechart.MDraggingLineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart renderer whose points can be dragged vertically by touch.
 */
public class DraggingLineChartRenderer extends CustomLineChartRenderer {

    /**
     * Entry being dragged; non-null from a successful hit test until the gesture ends.
     */
    Entry highLightedEntry = null;
    /**
     * Entry of the other data set at the same index, used as the limit the drag may not cross and
     * to switch filling to band mode; the touch code never sets it back to null.
     */
    Entry otherEntry = null;
    boolean touchStart = false;
    boolean isStart = false;
    /**
     * Copies of the fill paths drawn in the current drawData pass, in drawing order; index 0 is
     * the first data set's fill.
     */
    List<Path> filledPaths = new ArrayList<>();

    public DraggingLineChartRenderer(LineDataProvider chart, ChartAnimator
            animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    public void drawData(Canvas c) {
        isStart = true;
        // Cleared before drawing so that index 0 is the first fill of this frame, not a path from
        // an earlier frame.
        filledPaths.clear();
        super.drawData(c);

    }

    @Override
    protected void drawFilledPath(Canvas c, Path filledPath, int fillColor, int fillAlpha) {
        if (otherEntry == null) {
            super.drawFilledPath(c, filledPath, fillColor, fillAlpha);

        } else {
            // A copy is kept because the caller passes this Path in and may reuse it.
            filledPaths.add(new Path(filledPath));
            if (filledPaths.size() < 2) {
                // The first fill is only recorded; it becomes the outer clip for the fills drawn
                // after it.
                return;
            }
            // Below this API level nothing is filled in band mode.
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Keeps the RGB of fillColor and puts fillAlpha in the top byte, e.g. fillColor
                // 0xFF3366CC with fillAlpha 0x80 gives 0x803366CC.
                int color = fillColor & 0xffffff;
                int alpha = fillAlpha << 24;
                int save = c.save();
                // fill only the area between the first path and the current one
                c.clipPath(filledPaths.get(0), Region.Op.INTERSECT);
                c.clipPath(filledPath, Region.Op.DIFFERENCE);
                c.drawColor(color | alpha);
                c.restoreToCount(save);
            }
        }
    }

    @Override
    protected void drawFilledPath(Canvas c, Path filledPath, Drawable drawable) {
        if (otherEntry == null) {
            super.drawFilledPath(c, filledPath, drawable);
        } else {
            filledPaths.add(new Path(filledPath));
            if (filledPaths.size() < 2) {
                return;
            }
            if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                int save = c.save();
                c.clipPath(filledPaths.get(0), Region.Op.INTERSECT);
                c.clipPath(filledPath, Region.Op.DIFFERENCE);

                // The drawable covers the whole content area; the two clips limit what shows to
                // the band.
                drawable.setBounds((int) mViewPortHandler.contentLeft(),
                        (int) mViewPortHandler.contentTop(), (int) mViewPortHandler.contentRight(),
                        (int) mViewPortHandler.contentBottom());
                drawable.draw(c);
                c.restoreToCount(save);
            }
        }
    }

    /**
     * On ACTION_UP / ACTION_CANCEL rounds the dragged value to draggingMiniUnit,
     * notifies the listener and clears the highlight.
     */
    private boolean checkIsNeedClear(MotionEvent motionEvent) {
        // Any other action marks the gesture as started, which lets performanceEntryDrag pick up a
        // new entry.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP ||
                motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            if (highLightedEntry != null) {
                if (highLightedEntry instanceof DraggingLineEntry) {
                    ((DraggingLineEntry) highLightedEntry).setHighLighted(false);
                }
                // Snaps y to the nearest multiple of draggingMiniUnit. With unit 0.5, stepsPerUnit
                // is 2: y 3.3 gives 6.6, which becomes 7 and then 3.5, while y 3.2 gives 6.4,
                // which becomes 6 and then 3.0; a fraction of exactly .5 rounds down.
                float stepsPerUnit = 1 / draggingMiniUnit;
                int currentValue = (int) (highLightedEntry.getY() * stepsPerUnit);
                float newValue = 0.0f;
                if (highLightedEntry.getY() * stepsPerUnit - currentValue > 0.5f) {
                    newValue = currentValue + 1;
                } else {
                    newValue = currentValue;
                }
                newValue = newValue / stepsPerUnit;
                highLightedEntry.setY(newValue);
                if (draggingListener != null) {
                    // groupIndex is the data set index stored when the entry was picked up.
                    draggingListener.onTouchComplete(groupIndex, highLightedEntry.getX(), highLightedEntry.getY());
                }
            }
            highLightedEntry = null;
            touchStart = false;
            if (mChart instanceof MDraggingLineChart) {
                ((MDraggingLineChart) mChart).clearHighLight();
            }
            // Returning true ends onTouchEvent for this event, so release events never start a new
            // drag.
            return true;
        } else {
            touchStart = true;
            return false;
        }
    }

    private boolean performanceEntryDrag(int groupIndex, MotionEvent motionEvent, float[] pixToValue, Entry entry, float[] valueToPix, Entry otherEntry) {
        if (motionEvent == null || entry == null) {
            return false;
        }
        // A new entry is picked only while a gesture is running and nothing is held, so a drag
        // keeps its entry even when the finger moves nearer another line.
        if (touchStart && highLightedEntry == null) {
            // Half-width in pixels of the square hit box around the entry. An icon's width
            // replaces it; otherwise it is 2.2 times the larger circle radius when that is bigger,
            // e.g. radius 20 gives 44.
            float clickRage = 35.0f;

            Drawable drawable = entry.getIcon();
            if (drawable != null) {
                clickRage = drawable.getIntrinsicWidth() * 1.0f;
            } else {
                ILineDataSet set = mChart.getLineData().getDataSetByIndex(0);
                if (set != null) {
                    float cRadius;
                    cRadius = set.getCircleRadius() > set.getCircleHoleRadius() ?
                            set.getCircleRadius() :
                            set.getCircleHoleRadius();
                    if (cRadius * 2.2f > clickRage) {
                        clickRage = cRadius * 2.2f;
                    }
                }
            }
            if (motionEvent.getX() < valueToPix[0] + clickRage &&
                    motionEvent.getX() > valueToPix[0] - clickRage &&
                    motionEvent.getY() < valueToPix[1] + clickRage &&
                    motionEvent.getY() > valueToPix[1] - clickRage) {
                // The partner entry and data set index are stored only on pickup and stay fixed
                // for the rest of the drag.
                highLightedEntry = entry;
                this.otherEntry = otherEntry;
                this.groupIndex = groupIndex;
                if (entry instanceof DraggingLineEntry) {
                    ((DraggingLineEntry) entry).setHighLighted(true);
                    // onTouchStart fires only for DraggingLineEntry instances, although any entry
                    // can be dragged.
                    if (draggingListener != null) {
                        draggingListener.onTouchStart();
                    }
                }
            }
        }
        if (highLightedEntry != null) {
            // Every later move event sets the held entry's y directly from the clamped touch
            // value.
            highLightedEntry.setY(getValidTouchValue(groupIndex, pixToValue));
            rewriteHighLight(valueToPix);
        }
        return highLightedEntry != null;
    }

    /**
     * 筛选出有效的坐标
     */
    private float getValidTouchValue(int groupIndex, float[] pixToValue) {
        // -1 means no bound. Both bounds also overwrite pixToValue[1] in the caller's array.
        if (maxMum != -1.0f && pixToValue[1] > maxMum) {
            pixToValue[1] = maxMum;
        }
        if (minMum != -1.0f && pixToValue[1] < minMum) {
            pixToValue[1] = minMum;
        }
        // Keeps the dragged entry at least draggingMiniUnit away from the partner, on the side it
        // is on now. With the partner at 10, the held entry at 6 and unit 1, a touch value of 9.5
        // returns 9.
        if (otherEntry != null && highLightedEntry != null) {
            if (otherEntry.getY() > highLightedEntry.getY()) {
                if (pixToValue[1] >= otherEntry.getY() - draggingMiniUnit) {
                    return otherEntry.getY() - draggingMiniUnit;
                }
            } else {
                if (pixToValue[1] < otherEntry.getY() + draggingMiniUnit) {
                    return otherEntry.getY() + draggingMiniUnit;
                }
            }
        }

        return pixToValue[1];
    }

    /***
     * 重写覆盖现有Highlight
     */
    private void rewriteHighLight(float[] valueToPix) {
        if (mChart instanceof MDraggingLineChart) {
            Highlight[] h = ((MDraggingLineChart) mChart).getHighlighted();
            // An existing highlight is reused when it is already at the held entry's x; otherwise
            // a single highlight on the left axis is built from the entry's value and pixel
            // position.
            if (h == null || h[0].getX() != highLightedEntry.getX()) {
                h = new Highlight[]{new Highlight(highLightedEntry.getX(), highLightedEntry.getY(),
                        valueToPix[0], valueToPix[1], groupIndex, (-1), YAxis.AxisDependency.LEFT)};
            }
            ((MDraggingLineChart) mChart).writeHighlight(h);
        }
    }

    /**
     * Returns true while an entry is being dragged or when the gesture ends, and false otherwise.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (checkIsNeedClear(motionEvent)) {
            return true;
        }
        // The left-axis transformer is used for all data sets, both to read the touch and to place
        // the entry.
        Transformer trans = mChart.getTransformer(YAxis.AxisDependency.LEFT);
        float[] pixToValue = new float[]{
                motionEvent.getX(),
                motionEvent.getY()
        };
        trans.pixelsToValue(pixToValue);

        // Rounds x to the nearest whole value and uses it, kept within each data set's range, as
        // the entry index in every data set; exactly .5 rounds down.
        int xPos = (int) pixToValue[0];
        if (pixToValue[0] - xPos > 0.5f) {
            xPos++;
        }

        LineData lineData = mChart.getLineData();
        int dataSetCount = lineData.getDataSetCount();

        float minDiff = Float.MAX_VALUE;
        Entry entry = null;
        Entry otherEntry = null;
        int entryIndex = 0;
        float[] valueToPix = null;

        // pick the data set entry at xPos closest to the touch, keep the other one
        for (int i = 0; i < dataSetCount; i++) {
            ILineDataSet dataSet = lineData.getDataSetByIndex(i);
            Entry tmpEntry = dataSet.getEntryForIndex(
                    Math.max(0, Math.min(xPos, dataSet.getEntryCount() - 1)));
            float diff = Math.abs(pixToValue[1] - tmpEntry.getY());
            if (diff < minDiff) {
                otherEntry = entry;
                minDiff = diff;
                entry = tmpEntry;
                entryIndex = i;
            } else {
                otherEntry = tmpEntry;
            }
        }

        boolean canOnTouch = false;

        if (entry != null) {
            valueToPix = new float[]{
                    entry.getX(),
                    entry.getY()
            };
            // Entry position in pixels, used for the hit test and the highlight.
            trans.pointValuesToPixel(valueToPix);
            canOnTouch = performanceEntryDrag(entryIndex, motionEvent, pixToValue, entry, valueToPix, otherEntry);
        }
        return canOnTouch;

    }

    /**
     * Upper bound for dragged values; -1 means none.
     */
    float maxMum = -1.0f;

    float minMum = -1.0f;

    int groupIndex = -1;

    /**
     * Step for snapping on release and also the minimum gap kept from the partner entry.
     */
    float draggingMiniUnit = 1.0f;
    DraggingListener draggingListener = null;

    public float getMaxMum() {
        return maxMum;
    }

    public void setMaxMum(float maxMum) {
        // Stores the bound 0.01 lower, so setMaxMum(100) clamps drags to 99.99 and getMaxMum
        // returns 99.99; with unit 1, release then rounds 99.99 up to 100.
        this.maxMum = maxMum - 0.01f;
    }

    public float getDraggingMiniUnit() {
        return draggingMiniUnit;
    }

    public void setDraggingMiniUnit(float draggingMiniUnit) {
        this.draggingMiniUnit = draggingMiniUnit;
    }

    public float getMinMum() {
        return minMum;
    }

    public void setMinMum(float minMum) {
        this.minMum = minMum;
    }

    public interface DraggingListener {
        /**
         * 触摸结束回调
         */
        void onTouchComplete(int groupIndex, float x, float y);

        void onTouchStart();
    }

    public DraggingListener getDraggingListener() {
        return draggingListener;
    }

    public void setDraggingListener(DraggingListener draggingListener) {
        // Logs every listener assignment, including null.
        Log.i("onLineDrag", " listener ->" + draggingListener);
        this.draggingListener = draggingListener;
    }
}
