/*
 * Draws a circular progress indicator: a filled pie wedge that grows clockwise from the top,
 * inside a thin stroked ring of the same colour. The constructor converts dp sizes to pixels,
 * onBoundsChange centres a square of side 2×radius in the bounds, and draw uses that square for
 * both the wedge and the ring. Drawable level changes (0–10000) are turned into a 0–100 percent
 * through setProgress, and every setter invalidates so the host redraws.
 */
package com.solriro.alivideo.ui.widget.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CircleProgressDrawable extends Drawable {


    /**
     * Prefixed to exception messages with no separator.
     */
    private final String TAG = CircleProgressDrawable.class.getSimpleName();

    /**
     * Used only to read the display density in dip2px.
     */
    private Context mContext;

    private Paint mPaint;

    private int mRadius;
    private int mGapWidth;
    private int mCircleLineWidth;
    /**
     * Fixed at -90 degrees, which is 12 o'clock on an Android canvas.
     */
    private float mStartAngle;
    private float mSweepAngle;
    private int mColor;
    /**
     * Square holding the wedge; recomputed only in onBoundsChange.
     */
    private RectF mRectF;
    private int mProgress;
    private Paint mCirclePaint;

    /**
     * @param radius     半径，单位 dp
     * @param color      画笔颜色
     */
    public CircleProgressDrawable(Context context, int radius, int color) {
        // Default gap is 2dp and default ring stroke is 1dp.
        this(context, radius, color, 2, 1);
    }

    public CircleProgressDrawable(Context context, int radius) {
        this(context, radius, Color.WHITE);
    }


    public CircleProgressDrawable(Context context, int radius, int color, int gapWidth, int lineWidth) {

        this.mContext = context;
        this.mStartAngle = -90;
        this.mColor = color;
        mProgress = 0;
        mRectF = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mColor);
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setColor(mColor);
        // mCircleLineWidth is still 0 here; the real stroke width is applied when
        // setCircleLineWidth runs below.
        mCirclePaint.setStrokeWidth(mCircleLineWidth);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        // setRadius must come first, because the gap and line-width setters reject values not
        // strictly below mRadius.
        this.setRadius((int) dip2px(radius));
        this.setGapWidth((int) dip2px(gapWidth));
        this.setCircleLineWidth((int) dip2px(lineWidth));
    }

    public float dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 makes the caller's int cast round to nearest: 10dp at density 1.5 gives 15.5,
        // cast to 15.
        return (dpValue * scale + 0.5f);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {

        // The ring is centred on the wedge square at radius plus gap; the stroke straddles that
        // circle.
        canvas.drawCircle(mRectF.centerX(), mRectF.centerY(), mRadius + mGapWidth, mCirclePaint);
        // useCenter true with the default fill style draws a closed wedge.
        canvas.drawArc(mRectF, mStartAngle, mSweepAngle, true, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        mCirclePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        mCirclePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only part of the bounds is painted.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicHeight() {
        return (mRadius + mGapWidth + mCircleLineWidth) * 2;
    }

    @Override
    public int getIntrinsicWidth() {
        return (mRadius + mGapWidth + mCircleLineWidth) * 2;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int cx = bounds.centerX();
        int cy = bounds.centerY();
        // The square depends only on the centre, not the bounds size, so bounds smaller than the
        // intrinsic size let drawing spill outside them.
        mRectF.left = cx - mRadius;
        mRectF.right = cx + mRadius;
        mRectF.top = cy - mRadius;
        mRectF.bottom = cy + mRadius;
    }

    @Override
    public boolean onLevelChange(int level) {
        // Integer division maps level 0..10000 to 0..100, e.g. 5050 becomes 50.
        setProgress(level / 100);
        return super.onLevelChange(level);
    }

    public void setRadius(int radius) {
        if (radius < 0) {
            throw new IllegalArgumentException(TAG + "the radius can't small than zero");
        } else {
            // The new radius is not used by draw until the next onBoundsChange rebuilds mRectF.
            mRadius = radius;
            invalidateSelf();
        }
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(@IntRange(from = 0, to = 100) int percent) {

        mProgress = percent;
        // No clamping: 25 gives 0.25*360 = 90 degrees; values above 100 sweep past a full circle.
        mSweepAngle = percent / 100f * 360f;
        invalidateSelf();
    }

    public void setColor(int color) {
        mColor = color;
        mPaint.setColor(mColor);
        mCirclePaint.setColor(mColor);
        invalidateSelf();
    }

    /**
     * 外圆和内圆的空隙宽度
     *
     * @param gapWidth 要小于半径
     */
    public void setGapWidth(int gapWidth) {
        // Strictly less than the radius, so a zero radius makes any non-negative gap throw.
        if (gapWidth >= mRadius) {
            throw new IllegalArgumentException(TAG + "the gap width show small than radius");
        }
        mGapWidth = gapWidth;
        invalidateSelf();
    }

    /**
     * 外圆的线宽
     *
     * @param circleLineWidth 要小于半径
     */
    public void setCircleLineWidth(int circleLineWidth) {
        if (circleLineWidth >= mRadius) {
            throw new IllegalArgumentException(TAG + "the line width show small than radius");
        }
        mCircleLineWidth = circleLineWidth;
        // The ring paint is updated directly since draw reads its stroke width.
        mCirclePaint.setStrokeWidth(mCircleLineWidth);
        invalidateSelf();
    }
}
