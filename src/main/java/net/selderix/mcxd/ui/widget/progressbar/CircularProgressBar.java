/*
 * setProgress clamps to 0 to MAX and redraws. onDraw rebuilds the ring from the current size on
 * each pass, then draws the full track, the progress arc over it and the number in the middle.
 */
package net.selderix.mcxd.ui.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Ring gauge: a grey track with an arc for progress out of 100, clockwise from the top, and the
 * value written in the middle.
 */
public class CircularProgressBar extends View {

    private static final int MAX = 100;

    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float strokeWidth = DimensionUtils.dip2px(8);

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#2EE576"));
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtils.sp2px(24));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // E.g. 120 is stored as 100 and -3 as 0, and getProgress returns the clamped value.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke so the ring stays inside the view; e.g. a 200 x 160 view with a
        // 16 px stroke gives radius 80 - 8 = 72.
        float radius = Math.min(cx, cy) - strokeWidth / 2f;
        ring.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(ring, 0f, 360f, false, trackPaint);
        // 360f makes the sweep a float, so 33 gives 118.8 degrees rather than a truncated value.
        canvas.drawArc(ring, -90f, 360f * progress / MAX, false, progressPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting half their sum centres the text
        // height on cy; ascent -22 and descent 6 put the baseline at cy + 8.
        canvas.drawText(String.valueOf(progress), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
    }
}
