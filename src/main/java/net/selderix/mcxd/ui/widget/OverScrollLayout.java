/*
 * A downward pull is caught in two places. onInterceptTouchEvent takes the gesture from child
 * views once the finger has moved down more than the touch slop, and onTouchEvent handles gestures
 * that no child took. Both share downY and dragging, and canPull gates both. While dragging, the
 * target (the view given to setOverScrollChild, otherwise the first child) is moved by
 * translationY at 40% of the finger's travel, and release animates it back to 0.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Lets its over-scroll child be pulled down past the top with resistance; on release the child
 * springs back. Pulling needs over-scroll to be enabled and the inner content to be at its start
 * (setCanScroll(true)).
 */
public class OverScrollLayout extends FrameLayout {

    /**
     * Fraction of the finger's travel applied to the child; a 100px pull moves it 40px.
     */
    private static final float RESISTANCE = 0.4f;

    private View overScrollChild;
    private boolean overScrollEnable;
    private boolean canScroll = true;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOverScrollChild(View child) {
        this.overScrollChild = child;
    }

    public void setOverScrollEnable(boolean enable) {
        this.overScrollEnable = enable;
        // Turning the feature off springs a displaced child back to 0 at once.
        if (!enable) release();
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    private View target() {
        return overScrollChild != null ? overScrollChild : getChildAt(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement counts. Returning true sends the rest of the gesture to
                // onTouchEvent with dragging already set, and the child receives ACTION_CANCEL.
                if (canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean canPull() {
        return overScrollEnable && canScroll && target() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Content that takes no touches still lets the pull start here.
                downY = ev.getY();
                // Returning true whenever a pull is possible keeps the following MOVE events
                // coming to this view.
                return canPull() || super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canPull() && ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Clamped at 0, so moving back above the starting point never lifts the child
                    // above its resting place.
                    target().setTranslationY(Math.max(0f, (ev.getY() - downY) * RESISTANCE));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void release() {
        View target = target();
        if (target != null && target.getTranslationY() != 0f) {
            target.animate().translationY(0f).setDuration(200L).start();
        }
    }
}
