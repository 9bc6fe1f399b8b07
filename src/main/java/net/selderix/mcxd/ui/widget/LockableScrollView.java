package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {

    // true if we can scroll (not locked)
    // false if we cannot scroll (locked)
    private boolean mScrollable = true;

    public LockableScrollView(Context context) {
        super(context) ;
    }

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context,attrs) ;
    }

    /**
     * onInterceptTouchEvent picks up a change at once, while onTouchEvent only checks it on the
     * next ACTION_DOWN.
     */
    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled ;
    }

    public boolean isScrollable() {
        return mScrollable ;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Returning false on ACTION_DOWN while locked means this view gets no further events
            // of that gesture.
            case MotionEvent.ACTION_DOWN :
                // if we can scroll pass the event to the superclass
                if (mScrollable) {
                    return super.onTouchEvent(ev);
                }
                // only continue to handle the touch event if scrolling enabled
                return mScrollable; // mScrollable is always false at this point
            default:
                return super.onTouchEvent(ev);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Don't do anything with intercepted touch events if
        // we are not scrollable
        if (!mScrollable) {
            // While locked it never intercepts, so children keep receiving touches.
            return false ;
        } else {
            return super.onInterceptTouchEvent(ev) ;
        }
    }

    public LockableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
