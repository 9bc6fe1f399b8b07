// Stand-in for AndroidSwipeLayout's SwipeLayout (working).
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The surface (the last child) is dragged left to pull the view added with addDrag(DragEdge.Right, view) out from
 * the right edge; released past half its width it stays open.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Right
    }

    public enum ShowMode {
        PullOut
    }

    private View rightView;
    private ShowMode showMode = ShowMode.PullOut;
    private float offset;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startOffset;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addDrag(DragEdge dragEdge, View child) {
        // The edge argument is ignored and the view always comes in from the right; the library
        // attaches it to the edge given.
        rightView = child;
        requestLayout();
    }

    public void setShowMode(ShowMode mode) {
        // The mode is stored but never read; only PullOut exists here, while the library also
        // offers LayDown.
        showMode = mode;
        requestLayout();
    }

    public void close() {
        // Snaps shut at once; the library's close() animates the surface back.
        setOffset(0);
    }

    private View surface() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != rightView) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int dragRange() {
        return rightView == null ? 0 : rightView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (rightView != null) {
            // PullOut: the drag view waits just past the right edge and moves in with the surface.
            int width = getWidth();
            rightView.layout(width, rightView.getTop(), width + rightView.getMeasuredWidth(), rightView.getBottom());
        }
        setOffset(offset);
    }

    private void setOffset(float value) {
        offset = Math.max(-dragRange(), Math.min(0, value));
        View surface = surface();
        if (surface != null) {
            surface.setTranslationX(offset);
        }
        if (rightView != null) {
            rightView.setTranslationX(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (rightView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (rightView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                setOffset(startOffset + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                setOffset(offset < -dragRange() / 2f ? -dragRange() : 0);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
