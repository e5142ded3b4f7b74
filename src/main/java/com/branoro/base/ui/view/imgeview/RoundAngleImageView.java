/*
 * Clips everything the view draws, background included, to a rounded rectangle the size of the
 * view with corners of 8 dp.
 */
package com.branoro.base.ui.view.imgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView whose content and background are clipped to a rectangle with rounded corners
 * (8dp radius).
 */
public class RoundAngleImageView extends AppCompatImageView {

    private final Path mClipPath = new Path();
    private final RectF mBounds = new RectF();
    private final float mRadius;

    public RoundAngleImageView(Context context) {
        this(context, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels: 16 px at density 2.
        mRadius = 8 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Overrides draw rather than onDraw, so the clip covers the background as well as the image.
     */
    @Override
    public void draw(Canvas canvas) {
        // The path is rebuilt on each draw, so it follows size changes.
        mBounds.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        // Restoring drops the clip before any later drawing on the same canvas.
        canvas.restoreToCount(save);
    }
}
