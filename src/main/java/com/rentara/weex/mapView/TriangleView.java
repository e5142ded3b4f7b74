/*
 * Draws a white triangle that fills the view, with its base along the top edge and its tip at the
 * bottom centre. The shape is rebuilt from the current width and height on every draw, so it
 * follows any resize.
 */
package com.rentara.weex.mapView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class TriangleView extends View {

    /**
     * Paint and path are created once and reused on each draw instead of being allocated inside
     * onDraw.
     */
    Paint paint = new Paint();
    Path path = new Path();

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.WHITE);
        int h = getHeight();
        int w = getWidth();
        // Reset clears the previous frame's contours, or each draw would add another triangle to
        // the same path.
        path.reset();
        path.moveTo(0,0);
        path.lineTo(w, 0);
        // Integer division picks the tip, so for w=101, h=40 the tip lands at (50,40).
        path.lineTo(w/2, h);
        path.close();

        canvas.drawPath(path, paint);

    }
}
