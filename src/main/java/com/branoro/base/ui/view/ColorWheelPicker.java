/*
 * Draws a hue/saturation colour wheel and reports the colour the user picks by touch.
 * onSizeChanged derives the centre and radius from the view size, rebuilds the shader, and places
 * the marker, either from RGB values queued by selectByHsvColor or at the centre. onTouchEvent
 * moves the marker while dragging; on release it turns the marker position into hue (angle) and
 * saturation (distance / radius) in the shared colorHSV array and passes getColor() to the
 * listener. colorHSV is the only source of the reported colour. It is saved and restored with
 * instance state, and a restored colour suppresses the default centre pick.
 */
package com.branoro.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.branoro.base.ui.utils.PointMapper;

import java.util.ArrayList;
import java.util.List;

public class ColorWheelPicker extends View {

    private Paint colorWheelPaint; //绘制色环的画笔
    private Paint touchCirclePaint; //绘制选择色块的画笔
    private int radius; //色环的半径
    private int centerX, centerY; //圆心横纵坐标
    /**
     * Current pick as {hue in degrees, saturation 0..1, value}. Touch picks change only hue and
     * saturation, so value keeps whatever was set last.
     */
    private float[] colorHSV = new float[]{0, 1, 1};
    /**
     * Marker centre in view coordinates. onSizeChanged treats (0, 0) as "no marker placed yet".
     */
    private int touchCircleX, touchCircleY; // 选中颜色的横纵坐标
    private Context context;
    /**
     * When false, onSizeChanged neither places the centre marker nor fires the initial pick.
     */
    private boolean isCenterShow = true;
    /**
     * Pending RGB triple from selectByHsvColor. setDefaultRgp consumes it and then clears it.
     */
    private List<Integer> listRgp = null;
    /**
     * Set on restore so the next onSizeChanged keeps the restored colour instead of resetting to
     * the centre.
     */
    private boolean colorRestored;

    public ColorWheelPicker(Context context) {
        this(context, null);
    }

    public ColorWheelPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorWheelPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        setLayerType(LAYER_TYPE_SOFTWARE, null); // RadialGradient 这种渐变只能在此模式下使用，硬件加速会解析为无效.
        this.context = context;
        colorWheelPaint = new Paint();
        colorWheelPaint.setAntiAlias(true); // 设置抗锯齿

        touchCirclePaint = new Paint();
        touchCirclePaint.setColor(0xFF808080);
        touchCirclePaint.setStrokeWidth(dip2px(1.5f));
        touchCirclePaint.setStyle(Paint.Style.STROKE);
        touchCirclePaint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        // 宽的测量模式 为 MeasureSpec.AT_MOST 即 wrap_content
        // 高的测量模式 为 MeasureSpec.AT_MOST 即 wrap_content
        // 给wrap_content 设置一个默认值 200dips
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        int specSizeH = MeasureSpec.getSize(heightMeasureSpec);
        int wrap_content_size = dip2px(200);
        // wrap_content on either axis becomes 200dp. When neither axis is AT_MOST, the measurement
        // from super stands.
        if (specModeW == MeasureSpec.AT_MOST && specModeH == MeasureSpec.AT_MOST) {
            // 无论宽高 均进行默认值 替换
            setMeasuredDimension(wrap_content_size, wrap_content_size);
        } else if (specModeW == MeasureSpec.AT_MOST) {
            setMeasuredDimension(wrap_content_size, specSizeH);
        } else if (specModeH == MeasureSpec.AT_MOST) {
            setMeasuredDimension(specSizeW, wrap_content_size);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w / 2;
        centerY = h / 2;
        // The smaller half-size is used so the wheel fits the shorter side; for example, 400x300
        // gives centre (200,150) and radius 150. The shader must be rebuilt after this because the
        // gradients bake in the centre and radius.
        radius = Math.min(centerX, centerY);
        // 构建颜色环
        createColorWheel();
        // A queued RGB selection is applied only here, because setDefaultRgp needs the final width
        // and height.
        if (listRgp != null && listRgp.size() > 0) {
            setDefaultRgp();
        }
        // A marker at (0, 0) means none has been placed yet. Unless a colour was restored, the initial pick is the centre with
        // saturation 0. It is posted so the listener runs after layout, and the listener is
        // checked again because it may be cleared before the post runs.
        if (isCenterShow && !colorRestored && touchCircleX == 0 && touchCircleY == 0) {
            touchCircleX = centerX;
            touchCircleY = centerY;
            if (onSeekColorListener != null) {
                post(() -> {
                    if (onSeekColorListener != null) {
                        colorHSV[0] = pos2Hsv(centerX, centerY);
                        colorHSV[1] = 0;
                        onSeekColorListener.onSeekColorListener(getColor());
                    }
                });
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制颜色环
        canvas.drawCircle(centerX, centerY, radius, colorWheelPaint);
        // 绘制选中圆圈，仅在选中位置合法的情况下（要求合法位置：被选中点在颜色环内部）

        // 注意，createColorWheel创建出来的shader是以View中心为圆心的。
        // 选中的touchCircleX,touchCircleY坐标是相对于View的，因此需要转一下。
        int touchCircleXInWheel = touchCircleX - centerX;
        int touchCircleYInWheel = touchCircleY - centerY;
        // The marker is drawn only when it lies inside the wheel, with a fixed 20px radius that is
        // not scaled by density.
        if (Math.sqrt(touchCircleXInWheel * touchCircleXInWheel
            + touchCircleYInWheel * touchCircleYInWheel) <= radius) {
            canvas.drawCircle(touchCircleX, touchCircleY, 20, touchCirclePaint);
        }
    }

    /**
     * 创建颜色环
     */
    private void createColorWheel() {
        // 颜色环由两个渐变组成
        // 第一个渐变，颜色扫描渐变（色环）
        int[] rainbow = new int[360];
        float[] h = {0, 1, 1};


        for (int i = 0; i < 360; i++) {
            // Each colour stop is offset by 180 degrees. Stop 0 lies along the positive x axis and
            // has hue 180, which matches pos2Hsv adding 180 to atan2, so the hue drawn under the
            // finger equals the hue computed from it.
            h[0] = (i * 1 + 180) % 360;
            rainbow[i] = Color.HSVToColor(h);
        }
        Shader sweepShader = new SweepGradient(centerX, centerY, rainbow, null);
        // 第二个渐变，白色(255,255,255)到透明(255,255,255,0)的径向渐变（白渐变）
        Shader radialShader = new RadialGradient(centerX, centerY, radius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        // 叠加这两个效果
        Shader composeShader = new ComposeShader(sweepShader, radialShader, PorterDuff.Mode.SRC_OVER);

        colorWheelPaint.setShader(composeShader);
    }

    /**
     * 监测触摸事件，仅在触摸到色环内时才响应触摸。
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps scrolling parents from taking over a drag that starts on the wheel.
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true); //请求不被拦截事件
        }

        int x = 0;
        int y = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getX();
                y = (int) event.getY();

                int tempCircleXInWheel = x - centerX;
                int tempCircleYInWheel = y - centerY;
                double touchDistance = Math.sqrt(tempCircleXInWheel * tempCircleXInWheel + tempCircleYInWheel * tempCircleYInWheel);
                if (touchDistance <= radius) { // 选中位置在圆内，响应选中，合法。
                    touchCircleY = y;
                    touchCircleX = x;
                    // colorHSV is not updated while dragging, so the marker contrast still
                    // reflects the last released colour.
                    optimisePointerColor();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // 选中位置合法再进行触发颜色选定动作
                x = touchCircleX;
                y = touchCircleY;
                int circleXInWheel = x - centerX;
                int circleYInWheel = y - centerY;
                double wheelRadius = Math.sqrt(circleXInWheel * circleXInWheel
                    + circleYInWheel * circleYInWheel);

                if (wheelRadius <= radius) { // 在圆内才响应。
                    colorHSV[0] = pos2Hsv(x, y);
                    colorHSV[1] = Math.max(0, Math.min(1, (float) (wheelRadius / radius)));
                    optimisePointerColor();
                    if (onSeekColorListener != null) {
                        onSeekColorListener.onSeekColorListener(getColor());
                    }
                    postInvalidate();
                }
        }
        // Consumes every action so the view receives the whole gesture; other actions such as
        // cancel change nothing.
        return true;
    }


    /**
     * 根据当前选中颜色的Lightness，来优化pointer阴影色~
     */

    private void optimisePointerColor() {
        // Black marker on light colours and white on dark ones, judged at full value. Pure yellow
        // gives 0.2126 + 0.7152 = 0.93, so black; pure blue gives 0.07, so white.
        touchCirclePaint.setColor(getLightnessWithValue(1) > 0.5 ? Color.BLACK : Color.WHITE);
    }

    public float getLightnessWithValue(float value) {
        float[] hsv = new float[3];
        hsv[0] = colorHSV[0];
        hsv[1] = colorHSV[1];
        hsv[2] = value;
        int color = Color.HSVToColor(hsv);
        // Luminance from Rec. 709 weights on 0..255 channels, divided to give a range of 0..1.
        float L = (0.2126f * Color.red(color) + 0.7152f * Color.green(color) + 0.0722f * Color.blue(color)) / 255;
        return L;
    }

    /**
     * 将当前位置转换为色环hsv分量中的hue
     */
    public float pos2Hsv(int posX, int posY) {
        int wheelX = posX - centerX;
        int wheelY = posY - centerY;
        double rad = Math.atan2(wheelY, wheelX);
        // The result lies in (0, 360]. A point straight left of the centre gives atan2 = 180, so
        // 360, which lines up with stop 0's offset hue.
        float hue = (float) (Math.toDegrees(rad) + 180);
        return hue;
    }

    /**
     * 将当前位置转换为hsv分量中的saturation，该方法并不能只凭pos获取，需要在seek时调用，参考hsv2Pos()
     */
    private float pos2Sat(int posX, int posY) {
        int wheelX = posX - centerX;
        int wheelY = posY - centerY;
        double d = Math.sqrt(wheelX * wheelX + wheelY * wheelY);
        // Clamped distance ratio: a point 75px out on a wheel of radius 150 gives 0.5, and
        // anything beyond the rim gives 1.
        float sat = Math.max(0, Math.min(1, (float) (d / radius)));
        Log.i("KKKK", "d : " + d + " , sat : " + sat);
        return sat;

    }

    /**
     * 将hsv分量中的hue转换为当前位置，以便修改当前选中颜色色块坐标。这一对转换需要完全对称！
     */
    private int[] hsv2Pos(float hue) {
        return null;
    }

    /**
     * Single listener that the setter replaces; null turns notifications off.
     */
    private OnSeekColorListener onSeekColorListener;

    public void setOnSeekColorListener(OnSeekColorListener onSeekColorListener) {
        this.onSeekColorListener = onSeekColorListener;
    }


    /**
     * The int is stored directly as the hue in degrees. These three setters neither move the
     * marker nor notify the listener.
     */
    public void setHSVColor(int color) {
        colorHSV[0] = color;
        colorWheelPaint.setColor(Color.HSVToColor(colorHSV));
        postInvalidate();
    }

    public void setHSVValue(float value) {
        colorHSV[2] = value;
        colorWheelPaint.setColor(Color.HSVToColor(colorHSV));
        postInvalidate();
    }

    public void setHSVSaturation(float sat) {
        colorHSV[1] = sat;
        colorWheelPaint.setColor(Color.HSVToColor(colorHSV));
        postInvalidate();
    }


    /**
     * 设置选择的颜色
     */
    public void setColor(int color) {
        // Replaces all three HSV components without moving the marker, redrawing or notifying the
        // listener.
        Color.colorToHSV(color, colorHSV);
    }

    /**
     * 获取选择的颜色值
     */
    public int getColor() {
        return Color.HSVToColor(colorHSV);
    }

    public interface OnSeekColorListener {
        void onSeekColorListener(int color);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Restore replaces colorHSV with this saved array as a whole.
        bundle.putFloatArray("color", colorHSV);
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            if (bundle != null) {
                colorHSV = bundle.getFloatArray("color");
                colorRestored = true;
                state = bundle.getParcelable("super");
                super.onRestoreInstanceState(state);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }


    /**
     * Same rounding as MToast.dip2px but uses the context kept by init.
     */
    public int dip2px(final float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void setCenterShow(boolean centerShow) {
        isCenterShow = centerShow;
    }

    /**
     * Only queues the channels. They take effect at the next onSizeChanged or at an explicit
     * setDefaultRgp call, and this body never throws the declared exception.
     */
    public void selectByHsvColor(int red, int green, int blue) throws IllegalAccessException {
        listRgp = new ArrayList<>();
        listRgp.add(red);
        listRgp.add(green);
        listRgp.add(blue);
    }

    /**
     * Requires listRgp to hold three entries. The RGB colour is converted to HSV, then the marker
     * is placed at angle = hue and distance = saturation times half the shorter side. The negative
     * factor mirrors the point through the centre to match the wheel's 180 offset. For example,
     * pure red on a 300x300 view gives (0,150), where pos2Hsv yields 360. Value comes from the RGB
     * colour here, unlike touch picks.
     */
    public void setDefaultRgp() {
        int red = listRgp.get(0);
        int green = listRgp.get(1);
        int blue = listRgp.get(2);
        int corColor = Color.rgb(red, green, blue);
        colorHSV[0] = red;
        colorHSV[1] = green;
        colorHSV[2] = blue;

        Color.colorToHSV(corColor, colorHSV);
        float touchX = getWidth() * 0.5f;
        float touchY = getHeight() * 0.5f;
        double factor = -colorHSV[1] * Math.min(touchX, touchY);
        int pointX = (int) (touchX + Math.cos(Math.toRadians(colorHSV[0])) * factor);
        int pointY = (int) (touchY + Math.sin(Math.toRadians(colorHSV[0])) * factor);
        Point colorPoint = PointMapper.getColorPoint(this, new Point(pointX, pointY));
        // Pulls the marker up to 10px toward the centre on each axis, never past it. For example,
        // x 250 with the centre at 150 becomes 240.
        touchCircleY = colorPoint.y > touchY ? (int) Math.max(colorPoint.y - 10, touchY) : (int) Math.min(colorPoint.y + 10, touchY);
        touchCircleX = colorPoint.x > touchX ? (int) Math.max(colorPoint.x - 10, touchX) : (int) Math.min(colorPoint.x + 10, touchX);
        // Cleared so that a later onSizeChanged does not apply the same selection again.
        listRgp.clear();
        optimisePointerColor();
        postInvalidate();
    }

    /**
     * Computes hue and saturation the same way as a touch release and stores them in colorHSV, but
     * does not move the marker or notify the listener. A point outside the wheel leaves colorHSV
     * unchanged and returns the current colour.
     */
    public int getColorFromBitmap(int curX, int curY) {
        //判断选中位置是否合法
        int x = curX - centerX;
        int y = curY - centerY;
        double wheelRadius = Math.sqrt(x * x + y * y);
        if (wheelRadius <= radius) { // 在圆内才响应。
            //从整个颜色环上取色，仍然要设定ColorView的color以便后期获取
            float angle = pos2Hsv(curX, curY);
            float sat = Math.max(0, Math.min(1, (float) (wheelRadius / radius)));
            colorHSV[0] = angle;
            colorHSV[1] = sat;
        }
        return Color.HSVToColor(colorHSV);
    }
}
