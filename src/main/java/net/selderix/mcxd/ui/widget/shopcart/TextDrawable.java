/*
 * Draws a coloured shape that fills the drawable's bounds, then one line of text centred on it.
 * The nested Builder gathers the settings and the private constructor copies them once. Text size
 * comes from the builder, or is worked out from the bounds at each draw, so the label follows the
 * bounds.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import androidx.annotation.NonNull;

/**
 * Label drawable: a filled rectangle (square or rounded corners) with text centred on it, e.g.
 * TextDrawable.builder().beginConfig().textColor(WHITE).width(w).height(h).bold().endConfig()
 * .roundRect(r).build("A", color). Without a font size the text takes 60% of the smaller side.
 */
public class TextDrawable extends ShapeDrawable {

    /**
     * Never null, because a null text from build becomes the empty string.
     */
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both stay -1 unless the builder set them, and Android reads a negative intrinsic size as no
     * size of its own.
     */
    private final int width;
    private final int height;
    private final int fontSize;

    private TextDrawable(Builder builder) {
        super(builder.shape);
        text = builder.text == null ? "" : builder.text;
        width = builder.width;
        height = builder.height;
        fontSize = builder.fontSize;
        // The fill colour goes on the ShapeDrawable's own paint, which super.draw uses; the text
        // has a separate anti-aliased paint.
        getPaint().setColor(builder.color);
        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(builder.bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        // This is recomputed on every draw: with no positive font size, bounds of 100x60 give 60 *
        // 0.6 = 36 px.
        textPaint.setTextSize(fontSize > 0 ? fontSize : Math.min(w, h) * 0.6f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // drawText takes a baseline, so half of ascent plus descent is taken off the centre. For
        // example, ascent -30 and descent 8 put the baseline 11 px below the centre, which centres
        // the glyphs; the CENTER alignment handles the horizontal part.
        canvas.drawText(text, bounds.exactCenterX(), bounds.exactCenterY() - (fm.ascent + fm.descent) / 2f, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    /**
     * Builds a TextDrawable; beginConfig/endConfig only group the size and text settings.
     */
    public static class Builder {
        private String text;
        /**
         * Grey fill, white text, -1 sizes and square corners apply when nothing else is set,
         * though build always replaces the fill colour.
         */
        private int color = Color.GRAY;
        private int textColor = Color.WHITE;
        private int width = -1;
        private int height = -1;
        private int fontSize = -1;
        private boolean bold;
        private Shape shape = new RectShape();

        private Builder() {
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder rect() {
            this.shape = new RectShape();
            return this;
        }

        public Builder roundRect(int radius) {
            // These are an x and a y radius for each of the four corners, all equal; the null
            // inner shapes give a solid fill.
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            this.shape = new RoundRectShape(radii, null, null);
            return this;
        }

        /**
         * The other settings stay in the builder, so a second build gives another drawable with
         * the same look.
         */
        public TextDrawable build(String text, int color) {
            this.text = text;
            this.color = color;
            return new TextDrawable(this);
        }
    }
}
