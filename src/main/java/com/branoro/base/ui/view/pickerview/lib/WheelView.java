package com.branoro.base.ui.view.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.branoro.base.ui.R;
import com.branoro.base.ui.view.pickerview.adapter.ArrayWheelAdapter;
import com.branoro.base.ui.view.pickerview.listener.OnItemSelectedListener;
import com.branoro.base.ui.view.pickerview.listener.OnItemSelectedWithIndexMapListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of text items. The item in the middle band (between the two divider lines) is
 * the selected one. Dragging scrolls the wheel; on release or fling it eases (SmoothScrollTimerTask)
 * onto the nearest item, and when it settles on another item than the one selected before the
 * touch, the OnItemSelectedListener is told. Not cyclic, the wheel stops at the first and last
 * item; cyclic, it wraps around.
 * <p>
 * The selection is initPosition moved by totalScrollY / itemHeight items. setCurrentItem takes
 * any index and the adapter's range is applied when the selection is read: an index past the end
 * selects the last item and a negative one the first.
 */
public class WheelView extends View {

    public enum DividerType {
        /** Divider lines across the whole width. */
        FILL,
        /** Divider lines only as wide as the text. */
        WRAP
    }

    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SETTLED = 3000;

    private static final int VISIBLE_ITEMS = 7;
    private static final float LINE_SPACING = 2.0f;
    private static final ScheduledExecutorService SCROLLER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "WheelView-scroll");
        t.setDaemon(true);
        return t;
    });

    // Read and written by SmoothScrollTimerTask.
    volatile float totalScrollY;
    final Handler handler;
    int initPosition;
    boolean isLoop;
    float itemHeight;

    private ArrayWheelAdapter adapter;
    private String label;
    private String boundaryLabel;
    private int boundaryIndex = -1;
    private boolean centerLabel = true;
    private boolean isOptions;
    private float topPadding;
    private int textXOffset;
    private DividerType dividerType = DividerType.FILL;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnItemSelectedListener onItemSelectedListener;
    private OnItemSelectedWithIndexMapListener onItemSelectedWithIndexMapListener;
    // Cancelled from the main thread and, when a scroll ends, from the scroll task itself.
    private volatile ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;
    private float lastTouchY;
    private int touchStartItem = -1;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == MSG_INVALIDATE) {
                invalidate();
            } else if (msg.what == MSG_SETTLED) {
                settle();
            }
            return true;
        });
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintOuter.setColor(context.getColor(R.color.base_ui_pickerview_wheel_out));
        paintCenter.setColor(context.getColor(R.color.base_ui_pickerview_wheel_center));
        paintDivider.setColor(context.getColor(R.color.base_ui_pickerview_wheel_divider));
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        topPadding = 12 * getResources().getDisplayMetrics().density;
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrollToNearest(-velocityY * 0.3f);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int row = (int) Math.floor((e.getY() - topPadding) / itemHeight);
                scrollToNearest((row - VISIBLE_ITEMS / 2) * itemHeight);
                return true;
            }
        });
    }

    // ---- items and selection ----

    public void setAdapter(ArrayWheelAdapter adapter) {
        cancelFuture();
        this.adapter = adapter;
        if (getItemsCount() > 0) {
            initPosition = getCurrentItem();
            totalScrollY = 0;
        }
        requestLayout();
        invalidate();
    }

    public ArrayWheelAdapter getAdapter() {
        return adapter;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int currentItem) {
        cancelFuture();
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /** The selected position, 0 when the wheel has no items. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        int position = clamp(initPosition, count) + scrolledItems();
        return isLoop ? Math.floorMod(position, count) : clamp(position, count);
    }

    /** The selected item's text; on a wheel that is not an options wheel, followed by its label. */
    public String getCurrentText() {
        int item = getCurrentItem();
        String text = textAt(item);
        String itemLabel = labelAt(item);
        return !isOptions && itemLabel != null ? text + itemLabel : text;
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
        invalidate();
    }

    public void setIsOptions(boolean options) {
        isOptions = options;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public OnItemSelectedListener getOnItemSelectedListener() {
        return onItemSelectedListener;
    }

    public void setOnItemSelectedWithIndexMapListener(OnItemSelectedWithIndexMapListener listener) {
        onItemSelectedWithIndexMapListener = listener;
    }

    public OnItemSelectedWithIndexMapListener getOnItemSelectedWithIndexMapListener() {
        return onItemSelectedWithIndexMapListener;
    }

    // ---- look ----

    /** Unit shown after the items, e.g. "年". */
    public void setLabel(String label) {
        this.label = label;
        this.boundaryIndex = -1;
        invalidate();
    }

    /**
     * Label currentStartText for positions before absoluteIndex and boundaryText from it on
     * (e.g. "today" / "tomorrow" over a list of hours that passes midnight).
     */
    public void updateLabel(String currentStartText, String boundaryText, int absoluteIndex) {
        this.label = currentStartText;
        this.boundaryLabel = boundaryText;
        this.boundaryIndex = absoluteIndex;
        invalidate();
    }

    /** true: the label is drawn once, beside the selected item; false: after every item. */
    public void isCenterLabel(Boolean isCenterLabel) {
        centerLabel = isCenterLabel != null && isCenterLabel;
        invalidate();
    }

    /** Text size in sp; 0 or less keeps the current size. */
    public void setTextSize(float size) {
        if (size <= 0) {
            return;
        }
        float px = size * getResources().getDisplayMetrics().scaledDensity;
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        itemHeight = Math.max(fm.descent - fm.ascent, px) * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    public void setTypeface(Typeface font) {
        paintOuter.setTypeface(font);
        paintCenter.setTypeface(font);
        invalidate();
    }

    /** Colour of the selected item; 0 keeps the default. */
    public void setTextColorCenter(int color) {
        if (color != 0) {
            paintCenter.setColor(color);
            invalidate();
        }
    }

    /** Colour of the other items; 0 keeps the default. */
    public void setTextColorOut(int color) {
        if (color != 0) {
            paintOuter.setColor(color);
            invalidate();
        }
    }

    /** 0 keeps the default. */
    public void setDividerColor(int color) {
        if (color != 0) {
            paintDivider.setColor(color);
            invalidate();
        }
    }

    /** null keeps the current type. */
    public void setDividerType(DividerType type) {
        if (type != null) {
            dividerType = type;
            invalidate();
        }
    }

    /** Space above the items, in px. */
    public void setTopPadding(float paddingTop) {
        topPadding = Math.max(0, paddingTop);
        requestLayout();
    }

    /** Moves the item texts sideways by offset px. */
    public void setTextXOffset(int offset) {
        textXOffset = offset;
        invalidate();
    }

    // ---- scrolling ----

    public void cancelFuture() {
        ScheduledFuture<?> f = future;
        if (f != null && !f.isCancelled()) {
            f.cancel(true);
        }
        future = null;
    }

    /** Eases by distance px and then on onto the item nearest to where that ends. */
    private void scrollToNearest(float distance) {
        cancelFuture();
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        int steps = Math.round((totalScrollY + distance) / itemHeight);
        if (!isLoop) {
            int base = clamp(initPosition, count);
            steps = Math.max(-base, Math.min(steps, count - 1 - base));
        }
        int offset = Math.round(steps * itemHeight - totalScrollY);
        if (Math.abs(offset) <= 1) {
            handler.sendEmptyMessage(MSG_SETTLED);
        } else {
            future = SCROLLER.scheduleWithFixedDelay(new SmoothScrollTimerTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
        }
    }

    /** Snaps onto the nearest item and tells the listener when the selection changed. */
    private void settle() {
        if (getItemsCount() == 0) {
            return;
        }
        int item = getCurrentItem();
        initPosition = item;
        totalScrollY = 0;
        invalidate();
        if (item != touchStartItem) {
            touchStartItem = item;
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(item);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                // Fold the whole items scrolled so far into initPosition, keeping the part-item
                // shift, so that initPosition is always inside the adapter's range while scrolling.
                touchStartItem = getCurrentItem();
                totalScrollY -= scrolledItems() * itemHeight;
                initPosition = touchStartItem;
                lastTouchY = event.getY();
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastTouchY - event.getY();
                lastTouchY = event.getY();
                int count = getItemsCount();
                if (count > 0) {
                    float scroll = totalScrollY + dy;
                    if (!isLoop) {
                        int base = clamp(initPosition, count);
                        scroll = Math.max(-base * itemHeight, Math.min(scroll, (count - 1 - base) * itemHeight));
                    }
                    totalScrollY = scroll;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!consumed) {
                    scrollToNearest(0);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelFuture();
        super.onDetachedFromWindow();
    }

    // ---- measure and draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, paintCenter.measureText(textAt(i)));
        }
        if (label != null) {
            widest += paintCenter.measureText(label);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        int width = (int) Math.ceil(widest) + 2 * padding;
        int height = (int) Math.ceil(itemHeight * VISIBLE_ITEMS + topPadding);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        float centerTop = topPadding + (VISIBLE_ITEMS / 2) * itemHeight;
        float centerBottom = centerTop + itemHeight;
        float cx = getWidth() / 2f + textXOffset;
        if (count > 0) {
            int steps = scrolledItems();
            float shift = totalScrollY - steps * itemHeight;
            int centerPosition = clamp(initPosition, count) + steps;
            canvas.save();
            canvas.clipRect(0, topPadding, getWidth(), topPadding + VISIBLE_ITEMS * itemHeight);
            for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
                int position = centerPosition + row;
                if (isLoop) {
                    position = Math.floorMod(position, count);
                } else if (position < 0 || position >= count) {
                    continue;
                }
                float top = centerTop + row * itemHeight - shift;
                Paint paint = row == 0 ? paintCenter : paintOuter;
                String text = textAt(position);
                String itemLabel = labelAt(position);
                if (!centerLabel && itemLabel != null) {
                    text = text + itemLabel;
                }
                canvas.drawText(text, cx, baseline(top, paint), paint);
                if (row == 0 && centerLabel && itemLabel != null) {
                    float x = cx + paint.measureText(text) / 2f + paint.measureText(" ");
                    paint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(itemLabel, x, baseline(top, paint), paint);
                    paint.setTextAlign(Paint.Align.CENTER);
                }
            }
            canvas.restore();
        }
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP && count > 0) {
            float half = paintCenter.measureText(textAt(getCurrentItem())) / 2f + itemHeight / 4f;
            left = cx - half;
            right = cx + half;
        }
        canvas.drawLine(left, centerTop, right, centerTop, paintDivider);
        canvas.drawLine(left, centerBottom, right, centerBottom, paintDivider);
    }

    private float baseline(float top, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return top + itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
    }

    private int scrolledItems() {
        return itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0;
    }

    private String textAt(int position) {
        Object item = adapter == null ? null : adapter.getItem(position);
        return item == null ? "" : item.toString();
    }

    private String labelAt(int position) {
        if (boundaryIndex >= 0 && position >= boundaryIndex && boundaryLabel != null) {
            return boundaryLabel;
        }
        return label;
    }

    private static int clamp(int position, int count) {
        return Math.max(0, Math.min(position, count - 1));
    }
}
