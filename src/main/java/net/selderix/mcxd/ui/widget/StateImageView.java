/*
 * Dims the view by setting its alpha each time its drawable state changes.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its pressed and disabled states by dimming itself.
 */
public class StateImageView extends AppCompatImageView {

    public StateImageView(Context context) {
        super(context);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Disabled is tested first, so a disabled view stays at 0.3 even when pressed; alpha set
        // elsewhere is overwritten on the next state change.
        setAlpha(!isEnabled() ? 0.3f : isPressed() ? 0.5f : 1f);
    }
}
