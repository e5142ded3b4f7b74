package com.branoro.service.weex.component.ProgressCycleView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;

import com.taobao.weex.ui.view.WXFrameLayout;

public class ProgressArcView extends WXFrameLayout {
    /**
     * the tag is class name
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * the params of view
     */
    BuilderParams params = null;
    /**
     * the progress of background
     */
    Paint mBackGroundPaint = null;

    Paint mBackGroundPaint2 = null;
    /**
     * the progress of completed
     */
    Paint mCompletePaint = null;
    /**
     * the progress of incomplete
     */
    Paint mInCompletePaint = null;
    /**
     * show stock point
     */
    Paint mStockPaint = null;
    /**
     * show text
     */
    Paint mTextPaint = null;
    /**
     * The size and angle of arc. Paint to draw it on canvas
     */
    RectF oval = null;
    /**
     * the angle of arc radius
     */
    int cornerRadius = 0;

    /**
     * the radius of background, it's the whole view excluding progress.
     */
    int mBackgroundRadius = 0;
    /**
     * the point of the center
     */
    int centerX = 0;
    int centerY = 0;

    /**
     * the selectable touch width, makes it easier to hit the arc
     */
    int touchWidth;

    /**
     * the starting gesture slice angle, to obtain the disposable event
     */
    int startingSlice = 0;
    /**
     * whether to press the view
     */
    boolean isTouching = false;
    /**
     * the last reported progress
     */
    float lastProgress = -1f;

    OnProgressListener onProgressListener;

    public ProgressArcView(Context context) {
        super(context);
        // 15dp minimum touch band around the arc, unless gesturePadding is larger.
        touchWidth = ProgressCycleUtils.dp2px(this.getContext(), 15);
        init(context);
    }

    private void init(Context context) {
        params = new BuilderParams(context);
        mCompletePaint = new Paint();
        mInCompletePaint = new Paint();
        mBackGroundPaint = new Paint();

        mCompletePaint.setStyle(Paint.Style.STROKE);
        mCompletePaint.setAntiAlias(true);
        mCompletePaint.setStrokeCap(Paint.Cap.ROUND);

        mBackGroundPaint.setStyle(Paint.Style.FILL);
        mBackGroundPaint.setAntiAlias(true);
        mBackGroundPaint.setStrokeWidth(0);

        mBackGroundPaint2 = new Paint();
        mBackGroundPaint2.setStyle(Paint.Style.STROKE);
        mBackGroundPaint2.setAntiAlias(true);
        mBackGroundPaint2.setColor(Color.BLUE);


        mInCompletePaint.setStyle(Paint.Style.STROKE);
        mInCompletePaint.setAntiAlias(true);
        mInCompletePaint.setStrokeCap(Paint.Cap.ROUND);

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mStockPaint = new Paint();
        mStockPaint.setStrokeCap(Paint.Cap.ROUND);
        mStockPaint.setAntiAlias(true);
        mStockPaint.setColor(params.pointColor);


    }

    /**
     * reset the params of view
     */
    private void resetDrawParams() {
        // Only the first draw with an unset radius fills it in, from the width at that time. After
        // that the value stays in params and is not recomputed on resize.
        if (params.cornerRadius == 0) {
            params.cornerRadius = getWidth() / 2;
        }

        mCompletePaint.setColor(params.mCompletedColor);
        mInCompletePaint.setColor(params.mIncompletedColor);
        mBackGroundPaint.setColor(params.mBackgroundColor);
        mStockPaint.setColor(params.pointColor);
        mTextPaint.setColor(params.textColor);
        mTextPaint.setTextSize(params.textSize);
        // calc the angle which to draw
        params.allAngleSlide = params.endingSlice - params.startingSlice;

        // reset the position, about the x,y of the coordinates
        int offset = params.mThickness / 2;

        float offsetPoint = (params.pointRadius - offset);
        Log.i(TAG, "point offset ->" + offsetPoint + " getstures padding is ->" + params.gesturePadding);
        // check padding, if padding > mThickness , we should cal the padding value
        float offsetMax = Math.max(offset > params.pointRadius ? offset : params.pointRadius, params.gesturePadding);
        Log.i(TAG, "max point offset ->" + offsetPoint);
        // When the point is wider than half the stroke, the outer radius grows by the overhang so
        // the point is not clipped at the edge.
        if (offsetPoint > 0) {
            offsetPoint = params.cornerRadius + offsetPoint;
        } else {
            offsetPoint = params.cornerRadius;
        }
	    // The returned scale is never above 1. It shrinks when the diameter does not fit inside
	    // both dimensions. For example, radius 150 in a 200x300 view gives 200/300, about 0.67.
	    float scale = getScale(offsetPoint , getWidth(), getHeight());

        // Radius of a circle
        mBackgroundRadius = (int) (scale * params.mBackgroundRadius);
        // the radius of arc circle
        cornerRadius = (int) (scale * params.cornerRadius);
        // the point of arc left
        int startX = (int) (offsetMax * scale);
        // the point of arc top
        int startY = (int) (offsetMax * scale);
        // the point of arc right
        int endX = (int) (offsetPoint * 2 * scale) - startX;
        // the point of arc bottom
        int endY = (int)(offsetPoint * 2 * scale) - startX;

        int paintThickness = (int) (params.mThickness * scale);
        mCompletePaint.setStrokeWidth(paintThickness);
        mInCompletePaint.setStrokeWidth(paintThickness);
        if (params.pointRadius > 0) {
            mStockPaint.setStrokeWidth(params.pointRadius * 2 * scale);
        } else {
            mStockPaint.setStrokeWidth(paintThickness);
        }

        // reset the arc size
        if (oval == null) {
            // The RectF is kept and reused, because this runs on every onDraw.
            oval = new RectF(startX, startY, endX, endY);
        } else {
            oval.set(startX, startY, endX, endY);
        }

        // cal the center point
        centerX = (int) ((oval.right - oval.left) / 2.0f + oval.left);
        centerY = (int) ((oval.bottom - oval.top) / 2.0f + oval.top);

        // get the starting angle
        if (params.mClockwise) {
            startingSlice = params.startingSlice;
        } else {
            // In counter-clockwise mode, the start is mirrored around the full circle. For
            // example, 30 becomes 330.
            startingSlice = 360 - params.startingSlice;
        }
    }

    /**
     * calculate the distance between two points
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private double getRadius(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y1 - y2;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * calculate the angle between two points
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private double getAngle(float x1, float y1, float x2, float y2) {
        //new pointB ,to pointA the offset
        float x = x2 - x1;
        float y = y1 - y2;
        double degrees = 0;
        if (x == 0) { //top/down
            return y >= 0 ? 0 : 180;
        }
        if (y == 0) { //left/right
            return x >= 0 ? 90 : 270;
        }
        // atan only covers -90..90, so the quadrant is restored below. For example, x=10, y=-10
        // gives -45 + 180 = 135.
        degrees = Math.atan(x / y);
        degrees = Math.toDegrees(degrees);
        // the third - fourth quadrant
        if (y < 0) {
            degrees += 180;
        } else //the second quadrant
        if (x < 0) {
            degrees += 360;
        }

        return degrees;
    }

    private void drawPoint(Canvas canvas, int angle, Bitmap bitmap, Paint p) {
        if (angle > 360) {
            angle = angle % 360;
        }

        // start having a radius of the circle off, cause draw from the center on a point on the circle
        // and then according to the angle to calc the core value of the coordinates of point
        int pointCircleRadius = (int) ((oval.right - oval.left) / 2);
        // just the coordinate based on X.Y have been translated into the center of a cubic curve. (That is, a circle)
        // so we want to draw a point on a circle, are also a drawer, so with the circle center coordinates plus the radius values available at the coordinate
        //accureat point with center
        int x2 = (int) (pointCircleRadius + oval.left);
        int y2 = (int) (pointCircleRadius + oval.top);
        //Get drawPoint coordinates, and then draw a point
        if ((angle == 0) || (angle == 360)) {
            y2 = y2 - pointCircleRadius;
        } else if (angle == 90) {
            x2 = x2 + pointCircleRadius;
        } else if (angle == 180) {
            y2 = y2 + pointCircleRadius;
        } else if (angle == 270) {
            x2 = x2 - pointCircleRadius;

        } else if (angle >= 90) {
            if (angle < 180) {
                angle = 180 - angle;
                double radians = Math.toRadians(angle);
                double x3 = Math.sin(radians) * pointCircleRadius;
                double y3 = Math.cos(radians) * pointCircleRadius;
                x2 = (int) (x2 + x3);
                y2 = (int) (y2 + y3);
            } else {
                if (angle >= 270) {
                    angle = 360 - angle;
                    double radians = Math.toRadians(angle);
                    double x3 = Math.sin(radians) * pointCircleRadius;
                    double y3 = Math.cos(radians) * pointCircleRadius;
                    x2 = (int) (x2 - x3);
                    y2 = (int) (y2 - y3);
                } else {
                    //180-270
                    angle = angle - 180;
                    double radians = Math.toRadians(angle);
                    double x3 = Math.sin(radians) * pointCircleRadius;
                    double y3 = Math.cos(radians) * pointCircleRadius;
                    x2 = (int) (x2 - x3);
                    y2 = (int) (y2 + y3);
                }
            }
        } else {
            //<90
            double radians = Math.toRadians(angle);
            double x3 = Math.sin(radians) * pointCircleRadius;
            double y3 = Math.cos(radians) * pointCircleRadius;
            x2 = (int) (x2 + x3);
            y2 = (int) (y2 - y3);
        }

        if (bitmap != null) {
            // The bitmap is centred on the computed point rather than hung from its top-left
            // corner.
            canvas.drawBitmap(bitmap, x2 - bitmap.getWidth() / 2, y2 - bitmap.getHeight() / 2, p);
        } else {
            canvas.drawPoint(x2, y2, p);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();
        double angle = getAngle(centerX, centerY, x, y);
        boolean valid = false;
        // the starting angle of slice
        int minAngle = params.startingSlice;
        int maxAngle = params.endingSlice; // slice of the maximum value
        // A negative start means the allowed range wraps through 0. A touch is rejected only when
        // it lies in the gap between end+10 and start+360-10. For example, start -30 and end 210
        // rejects 221..319.
        if (params.startingSlice < 0) {
            minAngle += 360;
            if (angle < minAngle - 10 && angle > maxAngle + 10) {
                valid = false;
            } else {
                valid = true;
            }
        } else {
            // Ten degrees of slack on each side lets a drag slightly past either end still hit the
            // arc.
            if (angle < minAngle - 10 || angle > maxAngle + 10) {
                valid = false;
            } else {
                valid = true;
            }
        }

        boolean isTouch = false;

        // check the point
        if (valid && event.getAction() == MotionEvent.ACTION_DOWN) {
            double radius = getRadius(centerX, centerY, x, y);
            // length of radius
            float width = (oval.right - oval.left) / 2;
            // the curve width, if touch the arc
            float offset = Math.max(touchWidth, params.gesturePadding);
            if (radius > (width - offset) && radius < (width + offset)) {
                isTouching = true;
                isTouch = true;
            } else {
                isTouching = false;
                // Returning false on the down event means this view receives no further events of
                // that gesture.
                return false;
            }
        }
        // move the point , and show the angle
        if (valid && isTouching) {
            // The slice angle maps linearly to 0..mMax. For example, with start 0, end 270, max
            // 100 and angle 135, the progress is 50. Angles in the lead-in slack make the
            // remainder negative, because Java % keeps the sign, and that is clamped to mMin
            // below.
            params.mProgress = (float) (params.mMax * ((angle - params.startingSlice) % 360 / (maxAngle - params.startingSlice)));
            // Counter-clockwise progress is drawn back from the ending slice, so the value is mirrored.
            if (!params.mClockwise) {
                params.mProgress = params.mMax - params.mProgress;
            }

            // just before the starting angle counts as the minimum
            if (angle > minAngle - 10 && angle < minAngle) {
                params.mProgress = params.mClockwise ? params.mMin : params.mMax;
            }
            // minimum angle is not less than the minimum value
            if (params.mProgress < params.mMin) {
                params.mProgress = params.mMin;
            }
            // maximum angle is not greater than the maximum value
            if (params.mProgress > params.mMax) {
                params.mProgress = params.mMax;
            }
        }

        Log.i(TAG, "onTouchEvent x ->" + x + " y is ->" + y + " action is ->" + event.getAction() + " the valid is ->" + valid);
        // after moving the dot, drawn arc
        if (isTouching && lastProgress != params.mProgress) {
            invalidate();
            lastProgress = params.mProgress;
            if (onProgressListener != null) {
                onProgressListener.onProgress(lastProgress);
            }
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            // The end callback fires only if a drag on the arc was active.
            if(isTouching  && onProgressListener != null) {
                onProgressListener.onEndProgress(params.mProgress);
            }
            isTouching = false;
        }
        Log.i(TAG, "onTouchEvent return is ->" + (isTouch || isTouching));

        // note that the return value, can not press the edge of the layout, click on the arc, as long as the outer border limited
        return isTouch || isTouching;
    }

    public OnProgressListener getOnProgressListener() {
        return onProgressListener;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Asked on every event passing through, so a scrolling parent cannot take over a drag on
        // the arc.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG, "ondraw ->" + getChildCount());
        if (getChildCount() > 0) {
            Log.i(TAG, "view is ->" + getChildAt(0));
        }
        // reset the canvas
        resetDrawParams();

        // the angle which is has slide
        int progressAngle = (int) (params.allAngleSlide * (params.mProgress / params.mMax));
        Log.i(TAG, " p.mProgress ->" + params.mProgress + "  progress angle is ->" + progressAngle);
        //draw background
        if (params.mBackgroundColor != 0) {
          // Extends the circle by half the unscaled thickness, to reach the outer edge of the
          // stroke.
          canvas.drawCircle(centerX, centerY, oval.right -centerX + params.mThickness/2, mBackGroundPaint);
        }

        // the angle is finish
        if (progressAngle >= params.allAngleSlide) {
            canvas.drawArc(oval, getStartAngle(params.startingSlice), params.allAngleSlide, false, mCompletePaint);
            Log.e(TAG, "\u5706\u5f27\u5df2\u7ecf\u5b8c\u6210\u4e86");
        } else {
            // draw incomplete progress
            if (params.mIncompletedColor != 0) {
                int start = getStartAngle(params.startingSlice);
                canvas.drawArc(oval, start, params.allAngleSlide, false, mInCompletePaint);
            }
            Log.i(TAG, " mProgress ->" + params.mProgress + "  min is ->" + params.mMin);
            //draw completed progress
            if (params.mProgress > params.mMin) {
                // Counter-clockwise progress grows backward from the ending slice, so the arc
                // starts at end minus the sweep.
                int start = params.mClockwise ? startingSlice : (params.endingSlice - progressAngle);
                start = getStartAngle(start);
                Log.i(TAG, " start ->" + start + "  progressAngle ->" + progressAngle + "   p.mClockwise ->" + params
                        .mClockwise + "  ");
                canvas.drawArc(oval, start, progressAngle, false, mCompletePaint);
            }
        }
        // draw point
        if (params.pointShow) {
            // The point sits at the leading end of the completed arc in either direction.
            int angle = (params.mClockwise) ? progressAngle + startingSlice : (params.endingSlice - progressAngle);
            drawPoint(canvas, angle, params.mPointBitmap, mStockPaint);
        }


    }

    // two dimensional plane, with the horizontal angle 0 degrees, at this time the angle can be correct to draw, if the Angle is not the scope to do Angle plus or minus, drawWhite
    // set the view of the Angle to use the canvas.drawArc drawing processing
    private int getStartAngle(int angle) {
        int originAngle = angle;
        if (angle > 360) {
            angle = angle % 360;
        }
        // drawArc puts 0 at 3 o'clock, while this view counts from 12 o'clock, so 90 is
        // subtracted. For example, 0 becomes 270, 90 becomes 0 and 45 becomes 315. Exactly 360 is
        // not wrapped and also maps to 270.
        angle = angle - 90;
        // because the 0 degrees is on the x-axis positive half axis out, the direction of angle is counter-clockwise, and requirements from clock position,
        // so will be such Angle range negative Angle to the correct angle range by +360
        if (angle < 0) {
            angle += 360;
        }
        Log.i(TAG, " originAngle ->" + originAngle + "  angle is ->" + angle);
        return angle;
    }


    /**
     * set Progress Completed Color
     *
     * @param color color
     */
    public void setCompletedColor(String color) {
        try {
            // An unparseable string leaves the previous color and skips the redraw.
            params.mCompletedColor = Color.parseColor(color);
            invalidate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * set Progress inCompleted Color
     * @param color
     */
    public void setInCompletedColor(String color) {
        try {
            params.mIncompletedColor = Color.parseColor(color);
            invalidate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * set the size of the text
     * @param textSize text size in dp
     */
    public void setTextSize(int textSize) {
        params.textSize = ProgressCycleUtils.dp2px(getContext(), textSize);
        invalidate();
    }

    /**
     * set the text
     *
     * @param text text
     */
    public void setText(String text) {
        params.text = text;
        invalidate();
    }

    /**
     * set the color of the text
     *
     * @param color text color
     */
    public void setTextColor(String color) {
        try {
            params.textColor = Color.parseColor(color);
            invalidate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * set progress thickness
     */
    public void setThickness(int thickness) {
        // Does not invalidate. It is applied at the next draw.
        params.mThickness = ProgressCycleUtils.dp2px(getContext(), thickness);
    }

    /**
     * set the the corner Radius. default is half of width.
     * @param cornerRadius corner Radius
     */
    public void setCornerRadius(int cornerRadius) {
        // The input is halved before dp conversion, so it is a diameter. Integer division drops
        // odd halves: 15 becomes 7.
        params.cornerRadius = ProgressCycleUtils.dp2px(getContext(), (cornerRadius / 2));
    }

    /**
     * set the progress Count which is to be draw
     * @param progressCount
     */
    public void setProgressCount(int progressCount) {
        // No clamping to mMin or mMax here; onDraw uses the value as given.
        params.mProgress = progressCount;
        Log.i(TAG, "setProgressCount  p.mProgress  ->" + params.mProgress);
        invalidate();
    }

    /**
     * set the max progress of all
     * @param totalCounter
     */
    public void setTotalCounter(int totalCounter) {
        params.mMax = totalCounter;
        invalidate();
    }

    /**
     * provide a space around the progress could drag in fact is always great mThickness
     *
     * @param gesturePadding gesture Padding
     */
    public void setGesturePadding(int gesturePadding) {
        params.gesturePadding = ProgressCycleUtils.dp2px(getContext(), gesturePadding);
        invalidate();
    }

    /**
     * set Back ground Radius
     *
     * @param backgroundRadius
     */
    public void setBackgroundRadius(int backgroundRadius) {
        // Halved like setCornerRadius, so the input is a diameter.
        params.mBackgroundRadius = ProgressCycleUtils.dp2px(getContext(), backgroundRadius / 2);
        invalidate();
    }

    /**
     * set color for Circle BackGround
     * @param color  color
     */
    public void setCircleBackgroundColor(String color) {
        try {
            params.mBackgroundColor = Color.parseColor(color);
            invalidate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Auto Progress
     * @param b true or false
     */
    public void setAutoProgress(boolean b) {
        params.autoProgress = b;
        invalidate();
    }

    /**
     * start slice angle
     *
     * @param startingSlice
     */
    public void setStartingSlice(int startingSlice) {
        // Slice setters do not invalidate. Negative starts enable the wrapping touch range in
        // onTouchEvent.
        params.startingSlice = startingSlice;
    }

    public void setEndingSlice(int endingSlice) {
        params.endingSlice = endingSlice;
    }

    public void setClockwise(boolean b) {
        params.mClockwise = b;
    }

    /**
     * show point
     * @param show true or false
     */
    public void setPointShow(boolean show) {
        params.pointShow = show;
    }

    /**
     * point color
     *
     * @param color color
     */
    public void setPointColor(String color) {
        try {
            params.pointColor = Color.parseColor(color);
            invalidate();
        } catch (
                IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * point radius
     *
     * @param radius radius in dp
     */
    public void setPointRadius(int radius) {
        params.pointRadius = ProgressCycleUtils.dp2px(getContext(), radius);
    }

    /**
     * point bitmap
     *
     * @param mPointBitmap bitmap
     */
    public void setPointBitmap(Bitmap mPointBitmap) {
        params.mPointBitmap = mPointBitmap;
    }

    /**
     * calc scale by width and height between and radius
     *
     * @return scale scale value
     */
    private float getScale(float radius, float width, float height) {
        float scale = 1.0f;
        float diameter = radius * 2;
        if ((width > diameter && height > diameter)) {
            return scale;
        }
        if (width > height) {
            scale = height / diameter;
        } else {
            scale = width /diameter;
        }
        return scale;
    }

    /**
     * listener for progress changes
     */
    public interface OnProgressListener {
        public void onProgress(float progress);

        public void onEndProgress(float progress);
    }
}
