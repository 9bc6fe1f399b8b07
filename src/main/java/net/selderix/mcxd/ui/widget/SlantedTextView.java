/*
 * onDraw rebuilds the band path on every frame from the current size and draws the text rotated 45
 * degrees about a point on the band's centre line. The band lies inside the top-right square whose
 * side is the smaller of width and height, so in a wide view the badge stays in the corner.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Corner badge: a diagonal band across the view's top-right corner with its text written along
 * the band.
 */
public class SlantedTextView extends View {

    private String text = "";
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path band = new Path();

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bandPaint.setColor(Color.parseColor("#F7BA2A"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DimensionUtils.sp2px(10));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float side = Math.min(w, h);
        // The band covers 40% of the square's side on each edge; for a 100px square it meets the
        // top edge from 0 to 40 and the right edge from 60 to 100, both measured within the
        // square.
        float bandWidth = side / 2.5f;
        // The band runs from the top edge to the right edge.
        band.reset();
        band.moveTo(w - side, 0);
        band.lineTo(w - side + bandWidth, 0);
        band.lineTo(w, side - bandWidth);
        band.lineTo(w, side);
        band.close();
        canvas.drawPath(band, bandPaint);
        canvas.save();
        // The point lies midway across the band: the square's centre moved a quarter band width
        // toward the top-right. For side 100 and bandWidth 40 this gives (w - 40, 40).
        float cx = w - side / 2f + bandWidth / 4f;
        float cy = side / 2f - bandWidth / 4f;
        canvas.rotate(45, cx, cy);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline offset centres the text vertically on cy in the rotated frame.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
