/*
 * Draws a row of child drawables left to right, each preceded by padding pixels, with every child
 * stretched to the fixed height. getIntrinsicWidth adds each child's intrinsic width plus padding,
 * matching where draw ends, so a host sized from it fits the whole row. addDrawable appends a
 * child and requests a redraw.
 */
package net.selderix.mcxd.ui.widget.shopcart;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.util.DimensionUtils;

public class TagDrawable extends Drawable {

    private int height;
    private int width;
    private int padding;
    private int currentX;
    /**
     * 5 dp in pixels, used by the one-argument constructor.
     */
    private static final int DEFAULT_PADDING = (int) DimensionUtils.dip2px(5);
    private List<Drawable> drawableList;

    public TagDrawable(@IntRange(from = 0) int height) {
        this.padding = DEFAULT_PADDING;
        this.height = height;
    }

    public TagDrawable(@IntRange(from = 0) int height, int padding) {
        this.height = height;
        this.padding = padding;
    }

    /**
     * 添加Drawable
     */
    public void addDrawable(Drawable label) {
        // A null label is ignored, and the list is created on the first add.
        if (label == null) return;
        if (drawableList == null) {
            drawableList = new ArrayList<>();
        }
        drawableList.add(label);
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (drawableList != null && drawableList.size() > 0) {
            currentX = 0;
            for (int i = 0; i < drawableList.size(); i++) {
                Drawable drawable = drawableList.get(i);
                // Each child gets vertical bounds 0..height whatever its own intrinsic height;
                // with padding 5 and children 20 and 30 px wide, the bounds are 5..25 then 30..60,
                // and currentX ends at 60, equal to getIntrinsicWidth.
                drawable.setBounds(currentX + padding, 0, currentX + padding + drawable.getIntrinsicWidth(), height);
                currentX += drawable.getIntrinsicWidth() + padding;
                drawable.draw(canvas);
            }
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        width = 0;
        if (drawableList != null && drawableList.size() > 0) {
            for (Drawable drawable : drawableList) {
                width += drawable.getIntrinsicWidth() + padding;
            }
        }
        return width;
    }

    /**
     * Alpha and colour filter are not passed on, so children draw with their own settings.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
