package net.selderix.mcxd.ui.widget.shopcart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Custom TextView, draw a color point in the right top.
 */
public class TipTextView extends TextView {

    private static final String TAG = "TipTextView";

    private static final int DEFAULT_RADIUS = 4;
    private static final int DEFAULT_COLOR = 0xffff0000;
    static final int SHOW_DOT_SINGLE_COLOR = 1;
    static final int SHOW_DOT_MULTIPLE_COLOR = 2;

    /** Dot show or not */
    private boolean showEnable;

    private float radius;

    private int color;
    private int[] colors;

    /** Dot style */
    private int showMode;

    private Paint mPaint;


    public TipTextView(Context context) {
        this(context, null);
    }

    public TipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUp();
    }

    private void setUp() {
        showEnable = false;
        radius = DEFAULT_RADIUS;
        color = DEFAULT_COLOR;
        colors = new int[]{DEFAULT_COLOR, DEFAULT_COLOR};
        showMode = SHOW_DOT_SINGLE_COLOR;
        // This is the TextView's own text paint, not a copy, so the dot takes its fill style and
        // is drawn with whatever color is set here.
        mPaint = getPaint();
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text is drawn first, so the dot is painted over it.
        super.onDraw(canvas);
        if (showEnable) {
            switch (showMode) {
                case SHOW_DOT_SINGLE_COLOR:
                    drawDot(canvas);
                    break;
                case SHOW_DOT_MULTIPLE_COLOR:
                    drawDotMultipleColor(canvas);
                    break;
            }
        }
    }

    /**
     * Draw dot single color.
     */
    private void drawDot(Canvas canvas) {
        float textWidthHalf = getPaint().measureText(getText().toString()) / 2;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        float fontBaseLineMiddleToTextMiddle = fontTotalHeight / 2;

        // Integer halving of the content size
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        // The dot is placed so its left edge sits at the end of centered text. For example, a
        // content width of 80 with no left padding gives 40; text 30 wide adds 15 and radius 4
        // adds 4, so cx is 59.
        cx = cx + textWidthHalf + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        // Ascent is negative, so descent minus ascent is the full font height. Half of it lifts
        // the dot toward the top of the text.
        cy = cy - fontBaseLineMiddleToTextMiddle;
        mPaint.setColor(color);
        canvas.drawCircle(cx, cy, radius, mPaint);
    }

    /**
     * Draw dot multiple color.
     */
    private void drawDotMultipleColor(Canvas canvas) {
        float textWidthHalf = getPaint().measureText(getText().toString()) / 2;
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
        float fontBaseLineMiddleToTextMiddle = fontTotalHeight / 2;

        // Integer halving of the content size
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        cx = cx + textWidthHalf + radius;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        cy = cy - fontBaseLineMiddleToTextMiddle;
        // The colors array needs at least two entries, or drawing fails.
        mPaint.setColor(colors[0]);
        // Upper half
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // The y axis points down, so sweeping from 180 through 270 covers the top half. With
        // useCenter false and a fill paint, each half-disc is closed by its chord.
        canvas.drawArc(oval, 180, 180, false, mPaint);
        // Lower half
        mPaint.setColor(colors[1]);
        canvas.drawArc(oval, 0, 180, false, mPaint);
    }

    /********************************** setter *************************************/

    /**
     * @param color The drawable single dot color.
     */
    public void setColor(@ColorInt int color) {
        if (color != this.color) {
            this.color = color;
        }
        if (showMode == SHOW_DOT_SINGLE_COLOR) {
            invalidate();
        }
    }

    /**
     * @param colors The drawable multiple dot color.
     */
    public void setColors(@ColorInt int[] colors) {
        // The caller's array is kept by reference. Changing it later alters the dot on the next
        // draw without any invalidate.
        if (colors != this.colors) {
            this.colors = colors;
        }
        if (showMode == SHOW_DOT_MULTIPLE_COLOR) {
            invalidate();
        }
    }

    /**
     * @param mode The drawable dot mode.
     * Only this two kind: {@link #SHOW_DOT_SINGLE_COLOR}, {@link #SHOW_DOT_MULTIPLE_COLOR}
     */
    public void setMode(int mode) {
        if (mode != this.showMode) {
            // A value other than the two modes makes onDraw draw no dot.
            this.showMode = mode;
            invalidate();
        }
    }

    /**
     * @param radius The dot radius.
     */
    public void setRadius(@FloatRange(from = 0) float radius) {
        if (radius != this.radius) {
            // The radius is in canvas pixels and is not scaled by density.
            this.radius = radius;
            invalidate();
        }
    }

    /**
     * Set the dot show enable or not.
     *
     * @param enable Dot show or not.
     */
    public void setShowEnable(boolean enable) {
        if (enable != showEnable) {
            showEnable = enable;
            invalidate();
        }
    }

    @IntDef({SHOW_DOT_SINGLE_COLOR, SHOW_DOT_MULTIPLE_COLOR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

}
