/*
 * Draws a filled circle inside a progress ring; setProgress clamps the value and redraws, and
 * onDraw turns it into a sweep angle.
 */
package net.selderix.mcxd.ui.widget.fabbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Round button with a determinate progress ring (0–100) drawn around its edge, clockwise from
 * the top.
 */
public class FabButton extends View {

    private float progress;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float ringWidth = DimensionUtils.dip2px(4);

    public FabButton(Context context) {
        this(context, null);
    }

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setColor(Color.parseColor("#2C8CF4"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#FFC107"));
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped, e.g. 150 draws as 100 and -5 as 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Radius of the ring's centre line. A stroke is centred on its path, so insetting by half
        // its width keeps the ring inside the view; e.g. a 100 px side with an 8 px ring gives 46,
        // and the circle 38.
        float half = size / 2f - ringWidth / 2f;
        canvas.drawCircle(cx, cy, half - ringWidth, circlePaint);
        ring.set(cx - half, cy - half, cx + half, cy + half);
        // Starts at -90 degrees, the top, and sweeps clockwise; progress 25 gives 90 degrees.
        canvas.drawArc(ring, -90f, 360f * progress / 100f, false, ringPaint);
    }
}
