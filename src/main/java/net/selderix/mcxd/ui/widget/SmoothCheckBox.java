/*
 * Shows a boolean as a round mark and flips it on each click. setChecked is the one path that
 * changes the state: it stores checked, either starts an animator that drives scale or resets
 * scale to 1, then calls the listener. onDraw reads all fields on each pass, so the setters only
 * store a value and invalidate.
 */
package net.selderix.mcxd.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Round check box. Unchecked it is a ring filled with the unchecked colour; checked it is a disc
 * of the checked colour with a white tick, which grows from minScale when the change is animated.
 * A click toggles it unless the caller sets its own click listener.
 */
public class SmoothCheckBox extends View {

    public interface OnCheckedChangeListener {
        void OnCheckChange(SmoothCheckBox checkBox, boolean isChecked);
    }

    private boolean checked;
    private int checkedColor = Color.parseColor("#FB4846");
    private int unCheckedColor = Color.WHITE;
    private final int strokeColor = Color.parseColor("#DFDFDF");
    private boolean enableStroke;
    /**
     * Start fraction of the disc radius for an animated check; setMinScale does not redraw and
     * only affects later checks.
     */
    private float minScale = 0.6f;
    /**
     * Multiplies the checked disc and tick size; it is 1 except while a check animation runs.
     */
    private float scale = 1f;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final int defaultSize = (int) DimensionUtils.dip2px(22);

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A View holds one click listener, so a caller's setOnClickListener replaces this toggle.
        // Clicks animate; setChecked(boolean) does not.
        super.setOnClickListener(v -> setChecked(!checked, true));
    }

    public boolean IsChecked() {
        return checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void setChecked(boolean checked, boolean animate) {
        // Setting the current state again only redraws: no animation and no listener call.
        if (this.checked == checked) {
            invalidate();
            return;
        }
        this.checked = checked;
        // Only checking animates. Unchecking snaps, and scale is reset so a later unanimated check
        // draws at full size.
        if (animate && checked) {
            // Grows from minScale to 1 in 200 ms; e.g. minScale 0.6 and radius 20 px give a disc
            // growing from 12 px to 20 px.
            ValueAnimator animator = ValueAnimator.ofFloat(minScale, 1f).setDuration(200);
            animator.addUpdateListener(a -> {
                scale = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            scale = 1f;
            invalidate();
        }
        // Called at once, while any animation still runs, for clicks and calls from code alike.
        if (listener != null) {
            listener.OnCheckChange(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setBackgroundCheckedColor(int color) {
        checkedColor = color;
        invalidate();
    }

    public void setBackgroundUnCheckedColor(int color) {
        unCheckedColor = color;
        invalidate();
    }

    public void setEnableStroke(boolean enableStroke) {
        this.enableStroke = enableStroke;
        invalidate();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact size from the parent wins; wrap_content gets defaultSize, capped by any at-most
        // limit.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float stroke = Math.max(1f, DimensionUtils.dip2px(1));
        // Inset by the stroke so the outline stays inside the view; e.g. a 44 x 30 view with a 2
        // px stroke gives centre (22, 15) and radius 13.
        float radius = Math.min(cx, cy) - stroke;
        paint.setStyle(Paint.Style.FILL);
        if (checked) {
            paint.setColor(checkedColor);
            canvas.drawCircle(cx, cy, radius * scale, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke * 2);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(Color.WHITE);
            float r = radius * scale;
            tick.reset();
            // Tick points are fractions of the scaled radius, so the tick grows with the disc;
            // with r = 20 it runs from (cx-9, cy) down to (cx-2, cy+7) and up to (cx+10, cy-6).
            tick.moveTo(cx - r * 0.45f, cy);
            tick.lineTo(cx - r * 0.1f, cy + r * 0.35f);
            tick.lineTo(cx + r * 0.5f, cy - r * 0.3f);
            canvas.drawPath(tick, paint);
        } else {
            paint.setColor(unCheckedColor);
            canvas.drawCircle(cx, cy, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            // The outline is drawn in strokeColor when enableStroke is set and in light grey
            // otherwise; the unchecked ring ignores scale.
            paint.setColor(enableStroke ? strokeColor : Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
        }
    }
}
