// Stand-in for MPAndroidChart's LineChart (working).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Draws its data sets as lines (straight or horizontal bezier), filled if asked, over axes, grid and labels,
 * animated in by animateXY; a tap highlights the nearest x. No zooming or dragging.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private LineData data;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    /**
     * These four flags are stored and never read, so the chart never drags or zooms whatever they
     * hold; in the library these gestures work when the flags are on.
     */
    private boolean doubleTapToZoomEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean highlightPerTapEnabled = true;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private Float highlightX;

    private float minX;
    private float maxX;
    private float minY;
    private float maxY;
    private final RectF content = new RectF();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        textPaint.setTextSize(10 * density);
        textPaint.setColor(Color.DKGRAY);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        highlightX = null;
        invalidate();
    }

    public void clear() {
        data = null;
        highlightX = null;
        invalidate();
    }

    /** Draws the lines in from the left (over durationX ms) and up from the bottom (over durationY ms). */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator x = ValueAnimator.ofFloat(0f, 1f).setDuration(durationX);
        x.addUpdateListener(animation -> {
            phaseX = (float) animation.getAnimatedValue();
            invalidate();
        });
        ValueAnimator y = ValueAnimator.ofFloat(0f, 1f).setDuration(durationY);
        y.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        phaseX = 0f;
        phaseY = 0f;
        x.start();
        y.start();
    }

    private boolean hasEntries() {
        if (data == null) {
            return false;
        }
        for (LineDataSet set : data.getDataSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeRanges();
        computeContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(content, paint);
        }
        drawAxes(canvas);
        for (LineDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        if (highlightX != null) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(Color.rgb(255, 187, 115));
            // Only a vertical line at the chosen x is drawn; the library by default draws both a
            // vertical and a horizontal highlight line through the chosen entry.
            canvas.drawLine(px(highlightX), content.top, px(highlightX), content.bottom, paint);
        }
        drawDescriptionAndLegend(canvas);
    }

    private void computeRanges() {
        minX = Float.MAX_VALUE;
        maxX = -Float.MAX_VALUE;
        minY = Float.MAX_VALUE;
        maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        // The y range is the data's own extent, stretched to zero when the left axis starts at
        // zero, with no margin; the library's y axes add a percentage of the range as space above
        // and below by default.
        if (axisLeft.isStartAtZero()) {
            minY = Math.min(0, minY);
            maxY = Math.max(0, maxY);
        }
        if (maxX == minX) {
            maxX += 1;
        }
        if (maxY == minY) {
            maxY += 1;
        }
    }

    private void computeContent() {
        float pad = 10 * density;
        float textHeight = textPaint.getTextSize();
        float left = pad;
        if (axisLeft.isEnabled()) {
            left += textPaint.measureText(label(maxY)) + pad / 2;
        }
        float right = getWidth() - pad;
        if (axisRight.isEnabled()) {
            right -= textPaint.measureText(label(maxY)) + pad / 2;
        }
        float top = pad;
        float bottom = getHeight() - pad;
        if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= textHeight + pad / 2;
        } else if (xAxis.isEnabled() && xAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            top += textHeight + pad / 2;
        }
        if (legend.isEnabled()) {
            bottom -= textHeight + pad / 2;
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float px(float x) {
        return content.left + (x - minX) / (maxX - minX) * content.width();
    }

    private float py(float y) {
        float base = axisLeft.isStartAtZero() ? 0 : minY;
        float animated = base + (y - base) * phaseY;
        return content.bottom - (animated - minY) / (maxY - minY) * content.height();
    }

    private static String label(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }

    private void drawAxes(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density / 2);
        paint.setColor(Color.LTGRAY);
        textPaint.setColor(Color.DKGRAY);
        if (xAxis.isEnabled()) {
            int count = xAxis.getLabelCount();
            textPaint.setTextAlign(Paint.Align.CENTER);
            float labelY = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE ? content.bottom - density * 2
                    : xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom + textPaint.getTextSize()
                    : content.top - density * 2;
            for (int i = 0; i < count; i++) {
                // Labels split the range into equal steps, so min 0 and max 7 with 6 labels gives
                // 0, 1.4, 2.8, 4.2, 5.6 and 7; the library instead picks rounded intervals unless
                // the label count is forced.
                float value = minX + (maxX - minX) * i / (count - 1);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(px(value), content.top, px(value), content.bottom, paint);
                }
                canvas.drawText(label(value), px(value), labelY, textPaint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                float y = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
        }
        drawYAxis(canvas, axisLeft, true);
        drawYAxis(canvas, axisRight, false);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        int count = axis.getLabelCount();
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - density * 3 : content.right + density * 3;
        for (int i = 0; i < count; i++) {
            float value = minY + (maxY - minY) * i / (count - 1);
            float y = content.bottom - (value - minY) / (maxY - minY) * content.height();
            // Grid lines come only from the left axis; the right axis never draws them here even
            // when enabled, while the library draws grid lines for every enabled axis.
            if (axis.isDrawGridLinesEnabled() && left) {
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            canvas.drawText(label(value), x, y + textPaint.getTextSize() / 3, textPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float ax = left ? content.left : content.right;
            canvas.drawLine(ax, content.top, ax, content.bottom, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) {
            return;
        }
        float lastX = minX + (maxX - minX) * phaseX;
        Path line = new Path();
        int drawn = 0;
        float prevX = 0;
        float prevY = 0;
        for (Entry e : entries) {
            if (e.getX() > lastX && drawn > 0) {
                break;
            }
            float x = px(e.getX());
            float y = py(e.getY());
            if (drawn == 0) {
                line.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = prevX + (x - prevX) / 2;
                line.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                line.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
            drawn++;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(px(entries.get(0).getX()), content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(line, paint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < drawn; i++) {
            Entry e = entries.get(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawCircle(x, y, 4 * density, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, 2 * density, paint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                textPaint.setColor(set.getColor());
                canvas.drawText(label(e.getY()), x, y - 5 * density, textPaint);
            }
        }
    }

    private void drawDescriptionAndLegend(Canvas canvas) {
        textPaint.setColor(Color.DKGRAY);
        String text = description.getText();
        if (description.isEnabled() && text != null && !text.isEmpty()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(text, getWidth() - 5 * density, getHeight() - 5 * density, textPaint);
        }
        if (legend.isEnabled()) {
            float x = content.left;
            float y = getHeight() - 5 * density;
            float size = textPaint.getTextSize();
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : data.getDataSets()) {
                if (set.getLabel() == null || set.getLabel().isEmpty()) {
                    continue;
                }
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(x, y - size, x + size, y, paint);
                x += size + 4 * density;
                canvas.drawText(set.getLabel(), x, y, textPaint);
                x += textPaint.measureText(set.getLabel()) + 10 * density;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasEntries()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && highlightPerTapEnabled) {
            // Every tap moves the highlight to the nearest x and none clears it, while in the
            // library a tap on the value already highlighted removes the highlight.
            highlightX = nearestHighlightableX(event.getX());
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private Float nearestHighlightableX(float touchX) {
        Float best = null;
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (Entry e : set.getEntries()) {
                if (best == null || Math.abs(px(e.getX()) - touchX) < Math.abs(px(best) - touchX)) {
                    best = e.getX();
                }
            }
        }
        return best;
    }
}
