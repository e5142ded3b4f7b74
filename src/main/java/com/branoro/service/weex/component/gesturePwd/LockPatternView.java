/*
 * Tracks a single-finger gesture over a 3 x 3 grid of dots and adds each dot the finger comes
 * close to, once, to an ordered pattern. Touch handling fills `pattern` and `selected` together,
 * and onDraw reads them, along with the finger position and the `drawing` flag, to paint the
 * segments, a line out to the finger and the dots. A down event cancels any pending delayed clear
 * and resets the state before onPatternStart runs. An up event hands the listener a copy of the
 * pattern.
 */
package com.branoro.service.weex.component.gesturePwd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots on which a pattern is drawn with one finger. The listener hears when a
 * drawing starts and gets the cells in the order they were passed when the finger lifts. The
 * drawn pattern stays shown, in the colour of the display mode, until it is cleared.
 */
public class LockPatternView extends View {

    /** How the drawn pattern is shown: normal, or as a wrong one. */
    public enum DisplayMode {DEFAULT, ERROR}

    /** A dot of the grid. */
    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    private static final int COLOR_DEFAULT = Color.parseColor("#267AFF");
    private static final int COLOR_ERROR = Color.parseColor("#FF3B30");
    private static final int COLOR_IDLE = Color.parseColor("#C8C8C8");

    /**
     * Built once in the constructor, so hit() always returns these same Cell objects and `pattern`
     * holds shared instances.
     */
    private final Cell[][] cells = new Cell[3][3];
    /**
     * Mirrors `pattern`: a cell's flag is true exactly when it is in the list, because add() and
     * clearPattern() change both.
     */
    private final boolean[][] selected = new boolean[3][3];
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Kept as one field so removeCallbacks can find the very object that postDelayed queued; a new
     * lambda on each call would never match.
     */
    private final Runnable clearPatternRunnable = this::clearPattern;
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    /**
     * True from down until up or cancel; only then does onDraw draw the line from the last dot to
     * the finger.
     */
    private boolean drawing;
    private float fingerX;
    private float fingerY;

    public LockPatternView(Context context) {
        super(context);
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                cells[r][c] = new Cell(r, c);
            }
        }
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 6 dp converted to pixels, for example 18 px at density 3.
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern in the mode's colour. */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Clears the drawn pattern after the delay (ms), unless a new drawing starts first. */
    public void postClearPatternRunnable(long delay) {
        // Removing first leaves at most one pending clear, timed from the latest call.
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : selected) {
            java.util.Arrays.fill(row, false);
        }
        // The mode is reset here too, so the next drawing starts in the default colour.
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    /**
     * Taking the smaller padded side keeps the grid square. A 300 x 450 view with no padding gives
     * 100, and the spare height stays below the grid.
     */
    private float cellSize() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * (row + 0.5f);
    }

    /** The dot within a third of a cell of (x, y), or null. */
    private Cell hit(float x, float y) {
        float size = cellSize();
        // Before layout the width is 0, so the size is not positive and no dot can be hit.
        if (size <= 0) {
            return null;
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // The hit radius is a third of a cell, about 33 px for a cell of 100. Centres are
                // a full cell apart, so two circles never overlap.
                if (Math.hypot(x - centerX(c), y - centerY(r)) < size / 3f) {
                    return cells[r][c];
                }
            }
        }
        return null;
    }

    private void add(Cell cell) {
        // A miss (null) and an already chosen dot are both ignored, so a pattern has at most 9
        // cells and no repeats.
        if (cell != null && !selected[cell.getRow()][cell.getColumn()]) {
            selected[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pending clear is cancelled first so it cannot wipe the new drawing; then the
                // previous pattern is discarded.
                removePostClearPatternRunnable();
                clearPattern();
                drawing = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                add(hit(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_MOVE:
                add(hit(fingerX, fingerY));
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A gesture that touched no dot does not report completion; a copy is passed so
                // later clears leave the listener's list intact.
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete(new ArrayList<>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                // A cancelled gesture is thrown away without telling the listener.
                clearPattern();
                break;
            default:
                break;
        }
        invalidate();
        // Consuming the down event is what keeps the move and up events of the same gesture coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One colour serves both the lines and the selected dots.
        int active = displayMode == DisplayMode.ERROR ? COLOR_ERROR : COLOR_DEFAULT;
        float size = cellSize();
        linePaint.setColor(active);
        // Segments join the cells in the order they were passed and are drawn before the dots, so
        // the dots cover the line ends.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), linePaint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), fingerX, fingerY, linePaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                dotPaint.setColor(selected[r][c] ? active : COLOR_IDLE);
                // A selected dot has radius size/6 and an idle one size/10, about 16.7 px against
                // 10 px for a cell of 100.
                canvas.drawCircle(centerX(c), centerY(r), size / (selected[r][c] ? 6f : 10f), dotPaint);
            }
        }
    }
}
