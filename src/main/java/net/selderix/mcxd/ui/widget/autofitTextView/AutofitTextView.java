package net.selderix.mcxd.ui.widget.autofitTextView;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import net.selderix.mcxd.util.DimensionUtils;

/**
 * Single-line TextView that shrinks its text size, down to 8sp, until the text fits its width.
 * The size from the layout (or the last setTextSize) is the largest it uses.
 */
public class AutofitTextView extends AppCompatTextView {

    private float maxTextSize;
    private final float minTextSize = DimensionUtils.sp2px(8);
    private final Paint measurePaint = new Paint();

    public AutofitTextView(Context context) {
        this(context, null);
    }

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setMaxLines(1);
    }

    /**
     * A size set by the layout or by code becomes the largest size used.
     */
    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
        refit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) refit(w);
    }

    private void refit(int width) {
        // Runs from the super constructor too, before the fields are set.
        if (maxTextSize == 0f) return;
        int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) return;
        CharSequence text = getText();
        measurePaint.set(getPaint());
        float size = maxTextSize;
        measurePaint.setTextSize(size);
        while (size > minTextSize && measurePaint.measureText(text, 0, text.length()) > available) {
            size -= 1f;
            measurePaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
        }
    }
}
