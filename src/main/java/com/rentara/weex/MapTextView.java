/*
 * A TextView that, after its normal drawing, paints its text a second time in black with
 * anti-aliasing. The second copy is centred both ways, using a Paint that takes only the view's
 * text size. The Paint is one field reused on every draw, and only its colour, size and anti-alias
 * flag are set each time.
 */
package com.rentara.weex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MapTextView extends androidx.appcompat.widget.AppCompatTextView {
    Paint paint = new Paint();

    public MapTextView(Context context) {
        super(context);
    }

    public MapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.BLACK);//设置文字颜色
        paint.setTextSize(getTextSize());//设置文字大小
        paint.setAntiAlias(true);//抗锯齿
        if (getText() != null) {
            float textWidth = paint.measureText(getText().toString());//指定文字的宽度
            float textHeight = paint.ascent() + paint.descent();//得到文字的高度，此处考虑了上行距和下行距
            // ascent is negative, so ascent + descent is small. For example, ascent -30 and
            // descent 8 give -22. In a view 100 high, y = (100 + 22) / 2 = 61, which puts the
            // baseline below the middle.
            canvas.drawText(getText().toString(), (getWidth() - textWidth) / 2, (getHeight() - textHeight) / 2, paint);
        }
    }
}
