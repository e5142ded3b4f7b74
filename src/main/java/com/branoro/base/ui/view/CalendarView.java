package com.branoro.base.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar. Each day is tagged by its date, "yyyy-MM-dd"; tapping a day checks it, or
 * unchecks it when it was checked, and tells the OnDaySelectedListener. Checked days are drawn in
 * the active colour. The top row shows the month, with "<" and ">" to go to the month before or
 * after; below it the weekdays, then the days in up to six weeks.
 */
public class CalendarView extends View {

    public interface OnDaySelectedListener {
        /**
         * @param curTag      the tapped day
         * @param checked     whether that day is now checked
         * @param checkedList all checked days, in the order they were checked
         */
        void onDaySelected(String curTag, boolean checked, List<String> checkedList);
    }

    private static final int ROWS = 8;
    private static final int DEFAULT_ACTIVE_COLOR = 0xFF00B9EF;

    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.US);
    private final String[] weekdays = new DateFormatSymbols().getShortWeekdays();
    private final Calendar month = Calendar.getInstance();
    private final List<String> checkedDays = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private OnDaySelectedListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        markPaint.setColor(DEFAULT_ACTIVE_COLOR);
        month.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    /** A colour such as "#FF00B9EF"; one that can't be read keeps the current colour. */
    public void setActiveColor(String color) {
        try {
            markPaint.setColor(Color.parseColor(color));
            invalidate();
        } catch (RuntimeException e) {
            // not a colour: the current one stays
        }
    }

    /** Checks exactly these days ("yyyy-MM-dd"). */
    public void setSelectDays(List<String> days) {
        checkedDays.clear();
        if (days != null) {
            checkedDays.addAll(days);
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (rowHeight * 7) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (rowHeight * ROWS), heightMeasureSpec));
    }

    private float cellWidth() {
        return getWidth() / 7f;
    }

    /** Days before the 1st in its week row. */
    private int leadingBlanks() {
        return (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
    }

    private String tagOf(int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        return dayFormat.format(c.getTime());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = cellWidth();
        float baseline = (rowHeight - textPaint.ascent() - textPaint.descent()) / 2;
        textPaint.setColor(Color.DKGRAY);
        canvas.drawText("<", cw / 2, baseline, textPaint);
        canvas.drawText(monthFormat.format(month.getTime()), getWidth() / 2f, baseline, textPaint);
        canvas.drawText(">", getWidth() - cw / 2, baseline, textPaint);
        textPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            int weekday = (month.getFirstDayOfWeek() - 1 + i) % 7 + 1;
            canvas.drawText(weekdays[weekday], cw * i + cw / 2, rowHeight + baseline, textPaint);
        }
        int blanks = leadingBlanks();
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= days; day++) {
            int cell = blanks + day - 1;
            float cx = cw * (cell % 7) + cw / 2;
            float top = rowHeight * (2 + cell / 7);
            boolean checked = checkedDays.contains(tagOf(day));
            if (checked) {
                canvas.drawCircle(cx, top + rowHeight / 2, Math.min(cw, rowHeight) * 0.4f, markPaint);
            }
            textPaint.setColor(checked ? Color.WHITE : Color.BLACK);
            canvas.drawText(String.valueOf(day), cx, top + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onTap(event.getX(), event.getY());
        }
        return true;
    }

    private void onTap(float x, float y) {
        int column = Math.min(6, (int) (x / cellWidth()));
        int row = (int) (y / rowHeight);
        if (row == 0 && (column == 0 || column == 6)) {
            month.add(Calendar.MONTH, column == 0 ? -1 : 1);
            invalidate();
            return;
        }
        int day = (row - 2) * 7 + column - leadingBlanks() + 1;
        if (row < 2 || day < 1 || day > month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return;
        }
        String tag = tagOf(day);
        boolean checked = !checkedDays.remove(tag);
        if (checked) {
            checkedDays.add(tag);
        }
        invalidate();
        if (listener != null) {
            listener.onDaySelected(tag, checked, new ArrayList<>(checkedDays));
        }
    }
}
