package com.branoro.service.weex.component.ProgressCycleView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * What ProgressArcView draws: a 270 degree arc from 135 to 405 degrees, clockwise, 0 to 100, with
 * no background circle and no point. Sizes are in pixels; angles in degrees; colours 0 are not
 * drawn.
 */
public class BuilderParams {
    /** Arc start and end; allAngleSlide is worked out from them before each draw. */
    public int startingSlice = 135;
    public int endingSlice = 405;
    public int allAngleSlide = 270;
    public boolean mClockwise = true;

    public float mProgress = 0f;
    public float mMin = 0f;
    public float mMax = 100f;
    public boolean autoProgress = false;

    public int mThickness;
    /** Radius of the arc; 0 takes half the view's width at the first draw. */
    public int cornerRadius = 0;
    public int gesturePadding = 0;
    public int mBackgroundRadius = 0;

    public int mCompletedColor = Color.parseColor("#267AFF");
    public int mIncompletedColor = Color.parseColor("#E5E5E5");
    public int mBackgroundColor = 0;

    public boolean pointShow = false;
    public int pointColor = Color.WHITE;
    public int pointRadius = 0;
    public Bitmap mPointBitmap;

    public String text;
    public int textColor = Color.BLACK;
    public int textSize;

    public BuilderParams(Context context) {
        mThickness = ProgressCycleUtils.dp2px(context, 8);
        textSize = ProgressCycleUtils.dp2px(context, 14);
    }
}
