/*
 * Drawing and hit-testing share one static function, keyAt, which maps a point to a digit from the
 * view's size. onTouchEvent stores the key under ACTION_DOWN in pressedKey and calls OnNumberClick
 * on ACTION_UP only when the finger is still over that same key. onDraw fills the pressed key's
 * circle and outlines the others. Height defaults to 72dp per row, and width is always the size
 * the parent offers.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * PIN pad drawn as a grid of 3 columns and 4 rows: 1–9 row by row, then 0 in the middle of the
 * last row (the last row's side cells are empty). A tap that goes down and up on the same key
 * reports that digit.
 */
public class NumericKeyboard extends View {

    public interface OnNumberClick {
        void onNumberReturn(int number);
    }

    private static final int COLUMNS = 3;
    private static final int ROWS = 4;

    private OnNumberClick onNumberClick;
    /**
     * Digit under the finger since ACTION_DOWN, or -1 when no key is pressed; onDraw highlights
     * it.
     */
    private int pressedKey = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumericKeyboard(Context context) {
        this(context, null);
    }

    public NumericKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtils.sp2px(26));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(Math.max(1f, DimensionUtils.dip2px(1)));
    }

    public void setOnNumberClick(OnNumberClick onNumberClick) {
        this.onNumberClick = onNumberClick;
    }

    /**
     * The digit at (x, y) in a keyboard of the given size, or -1 outside any key.
     */
    public static int keyAt(float x, float y, int width, int height) {
        // A point exactly on the right or bottom edge (x == width) counts as outside, which keeps
        // column below 3 and row below 4.
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x >= width || y >= height) return -1;
        // Example: for width 300 and x 150, column is (int)(450/300) = 1; for height 400 and y
        // 350, row is (int)(1400/400) = 3, the last row.
        int column = (int) (x * COLUMNS / width);
        int row = (int) (y * ROWS / height);
        // Rows 0 to 2 hold 1 to 9; for example, row 1, column 2 gives 1*3 + 2 + 1 = 6.
        if (row < ROWS - 1) return row * COLUMNS + column + 1;
        // In the last row only the middle column is a key, and it is 0.
        return column == 1 ? 0 : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        int key = keyAt(event.getX(), event.getY(), getWidth(), getHeight());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedKey = key;
                invalidate();
                // A down outside any key returns false, so the view gets no later events of that
                // gesture.
                return key != -1;
            case MotionEvent.ACTION_UP:
                // The key must equal pressedKey, so sliding from one key to another before lifting
                // reports nothing.
                if (key != -1 && key == pressedKey && onNumberClick != null) {
                    onNumberClick.onNumberReturn(key);
                }
                pressedKey = -1;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                pressedKey = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Defaults to 72dp per row, 288dp for 4 rows; resolveSize caps this under AT_MOST and
        // replaces it under EXACTLY.
        int defaultHeight = (int) DimensionUtils.dip2px(72) * ROWS;
        setMeasuredDimension(width, resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                // Asks keyAt for a point 1px inside the cell's top-left corner, so drawing skips
                // exactly the cells that touch treats as empty.
                int key = keyAt(column * cellWidth + 1, row * cellHeight + 1, getWidth(), getHeight());
                if (key == -1) continue;
                float cx = column * cellWidth + cellWidth / 2;
                float cy = row * cellHeight + cellHeight / 2;
                circlePaint.setStyle(key == pressedKey ? Paint.Style.FILL : Paint.Style.STROKE);
                circlePaint.setColor(key == pressedKey ? Color.LTGRAY : Color.GRAY);
                canvas.drawCircle(cx, cy, radius, circlePaint);
                // Subtracting half of ascent plus descent moves the baseline so the digit sits
                // vertically centred on cy.
                canvas.drawText(String.valueOf(key), cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }
    }
}
