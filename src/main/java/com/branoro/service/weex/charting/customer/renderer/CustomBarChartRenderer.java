/*
 * Draws the highlighted bars of a bar chart, then places the sign-post cursor and reports taps.
 * For each highlight it looks up the data set and entry, works out the value range, and builds
 * mBarRect. When the entry's percent is a fraction, it splits the bar at that fraction, filling
 * the upper part with the max-highlight paint and the lower part with the highlight paint. The
 * lastGroupIndex and lastBarIndex fields persist across draws, so the click listener fires only
 * when the selected data set or bar changes.
 */
package com.branoro.service.weex.charting.customer.renderer;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.branoro.service.weex.charting.animation.ChartAnimator;
import com.branoro.service.weex.charting.data.BarData;
import com.branoro.service.weex.charting.data.BarEntry;
import com.branoro.service.weex.charting.highlight.Highlight;
import com.branoro.service.weex.charting.highlight.Range;
import com.branoro.service.weex.charting.interfaces.dataprovider.BarDataProvider;
import com.branoro.service.weex.charting.interfaces.datasets.IBarDataSet;
import com.branoro.service.weex.charting.renderer.BarChartRenderer;
import com.branoro.service.weex.charting.renderer.SignPostRender;
import com.branoro.service.weex.charting.utils.Transformer;
import com.branoro.service.weex.charting.utils.ViewPortHandler;

public class CustomBarChartRenderer extends BarChartRenderer {

    public CustomBarChartRenderer(BarDataProvider chart, ChartAnimator animator,
                                  ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    /**
     * Together with lastBarIndex, this holds the last data set and bar sent to onBarClick. Because
     * both start at 0, a first selection of data set 0, bar 0 is not reported until something else
     * has been selected or the setters reset the values.
     */
    int lastGroupIndex = 0;

    public int getLastGroupIndex() {
        return lastGroupIndex;
    }

    public void setLastGroupIndex(int lastGroupIndex) {
        this.lastGroupIndex = lastGroupIndex;
    }

    public int getLastBarIndex() {
        return lastBarIndex;
    }

    public void setLastBarIndex(int lastBarIndex) {
        this.lastBarIndex = lastBarIndex;
    }

    int lastBarIndex = 0;
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {

        BarData barData = mChart.getBarData();

        for (int i = 0; i < indices.length; i++) {

            Highlight high = indices[i];

            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

            // Skipped when the set is null, or when its highlighting is off and the sign post is
            // hidden. With highlighting off but the sign post shown, no bar is painted, but the
            // cursor and click handling below still run.
            if (set == null || (!set.isHighlightEnabled() && !mViewPortHandler.getSignPostRender().isShow()))
                continue;

            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;

            Transformer trans = mChart.getTransformer(set.getAxisDependency());

            mHighlightPaint.setColor(set.getHighLightColor());
            mMaxHighlightPaint.setColor(set.getMaxHighLightColor());

            float max;
            float min;

            // Stacked handling needs both a stack index on the highlight and a stacked entry;
            // otherwise the bar runs from the value down to zero.
            boolean isStack = high.getStackIndex() >= 0 && e.isStacked();

            if (isStack) {

                // A full-bar highlight covers the whole stack, from the positive sum down to the
                // negated negative sum; otherwise only the selected segment's range is used.
                if (mChart.isHighlightFullBarEnabled()) {
                    max = e.getPositiveSum();
                    min = -e.getNegativeSum();
                } else {
                    Range range = e.getRanges()[high.getStackIndex()];
                    max = range.to;
                    min = range.from;
                }

            } else {
                max = e.getY();
                min = 0.f;
            }

            // Half the bar width is passed as the extent on each side of the entry's x.
            prepareBarHighlight(e.getX(), max, min, barData.getBarWidth() / 2f, trans);

            setHighlightDrawPos(high, mBarRect);
            // 在画系柱的上面一段,添加了Range的计算,带弧度的处理

            if (set.isHighlightEnabled() && max > 0.f) {

                set.getRadius();
                // Any percent other than exactly 0 or 1 splits the bar at that fraction, measured
                // down from the top.
                float percent = e.getPercent();
                if(percent != 1 && percent != 0){
                    // 计算该值在柱子上的y坐标
                    float valueTop = mBarRect.top + (mBarRect.bottom - mBarRect.top) * percent;
                    // For example, a bar from top 100 to bottom 300 with percent 0.25 gives
                    // valueTop 150, an upper part of 50 px and a lower part of 150 px.
                    int upRadius = set.getRadius();
                    int downRadius = set.getBottomRadius();
                    //对圆角进行处理
                    int totalHeight = (int) (mBarRect.bottom - mBarRect.top);
                    int upHeight = (int) (valueTop - mBarRect.top);
                    int downHeight = (int) (mBarRect.bottom - valueTop);

                    //避免圆角半径大于柱子宽度
                    float corner = (mBarRect.right - mBarRect.left) / 2;
                    // The radii are capped at half the bar width, so a 30 px wide bar allows at
                    // most 15.
                    if (upRadius > corner) {
                        upRadius = (int) corner;
                    }
                    if (downRadius > corner) {
                        downRadius = (int) corner;
                    }

                    // The radii are also capped by the bar height. When both corners are rounded
                    // and the height is below their sum, each becomes half the height: height 20
                    // with radii 15 and 15 gives 10 and 10.
                    if (upRadius == 0 && downRadius > 0) {
                        if (totalHeight < downRadius) {
                            downRadius = totalHeight;
                        }
                    } else if (upRadius > 0 && downRadius == 0) {
                        if (totalHeight < upRadius) {
                            upRadius = totalHeight;
                        }
                    } else if (upRadius > 0 && downRadius > 0) {
                        if (totalHeight < (upRadius + downRadius)) {
                            upRadius = totalHeight / 2;
                            downRadius = upRadius;
                        }
                    }

                    // Marks the bottom edge of the upper segment; it starts at the split point.
                    float leftFragHeight = valueTop;

                    // When the lower part is more than 5 px shorter than the bottom radius, a
                    // bottom arc in the max paint reaches up into the upper part by the excess.
                    // For example, radius 20 with a lower height of 8 draws the arc from
                    // valueTop-12 to valueTop, and the upper segment then ends at valueTop-14.
                    if (downRadius > (downHeight + 5)) {
                        //画左下圆角
                        leftFragHeight = valueTop - (downRadius - downHeight);

                        drawBottomFragmentCircle(c, mMaxHighlightPaint, mBarRect.left, leftFragHeight, mBarRect.right, valueTop, downRadius);
                        leftFragHeight = leftFragHeight - 2;
                    }
                    //画剩余左边,有上圆角
                    drawBar(c, mMaxHighlightPaint, mBarRect.left, mBarRect.top, mBarRect.right, leftFragHeight, upRadius, 0, set.getBorderType(), false);

                    float rightFragTop = valueTop;

                    // This is the mirror case: a top radius that exceeds the upper height by more
                    // than 5 px gets a highlight-paint arc from valueTop down by the excess, and
                    // the lower segment starts 2 px above the arc's end.
                    if (upRadius > upHeight + 5) {
                        //画右上圆角
                        rightFragTop = valueTop + (upRadius - upHeight);

                        drawTopFragmentCircle(c, mHighlightPaint, mBarRect.left, valueTop, mBarRect.right, rightFragTop, upRadius);
                        rightFragTop = rightFragTop - 2;
                    }

                    //画右边,有下圆角
                    drawBar(c, mHighlightPaint, mBarRect.left, rightFragTop, mBarRect.right, mBarRect.bottom, 0, downRadius, set.getBorderType(), false);
                }

                else {
                    // 整根柱子一种颜色: 值为0且显示指示器时用最大值画笔, 否则用高亮画笔
                    drawBar(c, percent == 0 && mViewPortHandler.getSignPostRender().isShow()
                                    ? mMaxHighlightPaint : mHighlightPaint,
                            mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom,
                            set.getRadius(), set.getBottomRadius(), set.getBorderType(), false);
                }
            }

            // The bar's pixel width is also used as the cursor width.
            float barWidth = mBarRect.right - mBarRect.left;

            mViewPortHandler.getSignPostRender().getEvent();
            // 指示器
            if(mViewPortHandler.getSignPostRender().getOriginalAction() == MotionEvent.ACTION_UP
                    || mViewPortHandler.getSignPostRender().getOriginalAction() == MotionEvent.ACTION_CANCEL)
            {
                // After the finger lifts or the touch is cancelled, the cursor snaps to the bar
                // centre; during a touch it follows the recorded original x instead.
                float point = mBarRect.left + barWidth/2;
                mViewPortHandler.getSignPostRender().setCurtSorX(point);
                mViewPortHandler.getSignPostRender().drawCursor(c, point, barWidth, mCursorPaint);
            }
            else{
                mViewPortHandler.getSignPostRender().setCurtSorX(mViewPortHandler.getSignPostRender().getGetOriginalX());
                mViewPortHandler.getSignPostRender().drawCursor(c, mViewPortHandler.getSignPostRender().getGetOriginalX(), barWidth, mCursorPaint);
            }

            //检测是否需要抖动
            mViewPortHandler.getSignPostRender().checkIsNeedToShake(mBarRect.left, mBarRect.right);

            // 点击事件
            SignPostRender.OnBarClickListener listener = mViewPortHandler.getSignPostRender().getOnBarClickListener(mViewPortHandler);
            // The bar position is the highlight x truncated to an integer, so 3.7 becomes 3.
            int position = (int)high.getX();
            mViewPortHandler.getSignPostRender().setCurrentClickBar(position);
            // The listener is told only about a change of data set or bar, and the new pair is
            // stored so that redrawing the same selection stays silent.
            if (listener != null && (lastGroupIndex != high.getDataSetIndex() || lastBarIndex != position)) {
                // 当前点击组
                listener.onBarClick(high.getDataSetIndex(), position);
                lastGroupIndex = high.getDataSetIndex();
                lastBarIndex = position;
            }
        }
    }
}
