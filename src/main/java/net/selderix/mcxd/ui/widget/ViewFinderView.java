/*
 * Draws a scan overlay: a mask outside a frame rectangle, corner bars around it and, when enabled,
 * a line sweeping down it. onDraw asks getFrame on each pass, so with no frame set the default
 * square follows the view's current size. The line's position comes from the milliseconds since
 * setScanLineEnable, and onDraw keeps scheduling redraws while the line is enabled.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Camera scan overlay: the area outside the frame is covered with the mask colour, the frame's
 * corners are marked, and an optional scan line sweeps down the frame.
 */
public class ViewFinderView extends View {

    /**
     * One sweep from top to bottom; the line then restarts at the top.
     */
    private static final long SWEEP_MILLIS = 2000L;

    private Rect frame;
    private int maskColor = 0x60000000;
    private final int cornerColor = Color.parseColor("#2EE576");
    private int cornerPadding;
    private boolean scanLineEnable;
    private final int cornerLength = (int) DimensionUtils.dip2px(16);
    private final int cornerWidth = Math.max(2, (int) DimensionUtils.dip2px(3));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long sweepStart;

    public ViewFinderView(Context context) {
        this(context, null);
    }

    public ViewFinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame set by setFrame, or before that a centred square of two thirds of the smaller
     * side.
     */
    public Rect getFrame() {
        if (frame != null) return frame;
        // E.g. a 1080 x 1920 view gives side 720, left 180 and top 600; a new Rect is built on
        // each call.
        int side = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    public void setFrame(Rect frame) {
        this.frame = frame;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        invalidate();
    }

    public void setCornerPadding(int cornerPadding) {
        this.cornerPadding = cornerPadding;
        invalidate();
    }

    public void setScanLineEnable(boolean scanLineEnable) {
        this.scanLineEnable = scanLineEnable;
        sweepStart = System.currentTimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(maskColor);
        // Four bands: above, left, right and below. The +1 on right and bottom leaves the frame's
        // own right column and bottom row uncovered.
        canvas.drawRect(0, 0, width, f.top, paint);
        canvas.drawRect(0, f.top, f.left, f.bottom + 1, paint);
        canvas.drawRect(f.right + 1, f.top, width, f.bottom + 1, paint);
        canvas.drawRect(0, f.bottom + 1, width, height, paint);

        paint.setColor(cornerColor);
        // Corners sit on the frame grown by cornerPadding on every side; each corner is two bars,
        // cornerLength long and cornerWidth thick.
        int l = f.left - cornerPadding, t = f.top - cornerPadding, r = f.right + cornerPadding, b = f.bottom + cornerPadding;
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, paint);
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, paint);
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, paint);
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, paint);
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, paint);
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, paint);
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, paint);
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, paint);

        if (scanLineEnable && f.height() > 0) {
            float progress = ((System.currentTimeMillis() - sweepStart) % SWEEP_MILLIS) / (float) SWEEP_MILLIS;
            int y = f.top + (int) (f.height() * progress);
            // Inset by cornerWidth at both ends, at least 1 px thick, and drawn in the corner
            // colour still on the paint.
            canvas.drawRect(f.left + cornerWidth, y, f.right - cornerWidth, y + Math.max(1, cornerWidth / 2), paint);
            // Redraws only the frame area; once the line is disabled onDraw stops scheduling and
            // the sweep ends.
            postInvalidateDelayed(16, f.left, f.top, f.right + 1, f.bottom + 1);
        }
    }
}
