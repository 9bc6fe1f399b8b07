/*
 * Wraps the first two inflated children in frames and opens or closes the content frame by
 * animating its layout height. show() measures the content's natural height, and a ValueAnimator
 * then drives setContentHeight from 0 up to that height; hide() runs it from the current height
 * down to 0. When an animation ends without being cancelled, the height goes back to WRAP_CONTENT,
 * and a closed frame is set GONE. Each show, hide or hideNow cancels the running animator first,
 * so only the latest call writes the height.
 */
package net.selderix.mcxd.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header (its first child) over a content part (its second child), each put
 * in a FrameLayout. The
 * content starts collapsed; show() and hide() slide it open and shut, hideNow() shuts it at once.
 * A click on the header toggles it until the caller gives the header its own click listener.
 */
public class ExpandableLayoutItem extends LinearLayout {

    /**
     * Length in milliseconds of each open or close animation.
     */
    private static final long DURATION = 200L;

    private FrameLayout headerLayout;
    private FrameLayout contentLayout;
    /**
     * Target state. It is set when show or hide starts, not when the animation finishes, and
     * onAnimationEnd reads it to decide whether to set the frame GONE.
     */
    private boolean opened;
    private ValueAnimator animator;

    public ExpandableLayoutItem(Context context) {
        this(context, null);
    }

    public ExpandableLayoutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after all XML children have been added, so children 0 and 1 are the inflated header
        // and content. With fewer children the missing frame stays null, which is why the public
        // methods check contentLayout for null.
        headerLayout = wrap(getChildAt(0));
        contentLayout = wrap(getChildAt(1));
        if (contentLayout != null) contentLayout.setVisibility(GONE);
        if (headerLayout != null) {
            headerLayout.setOnClickListener(v -> {
                if (opened) hide();
                else show();
            });
        }
    }

    /**
     * Puts the child in a full-width FrameLayout at its place, so header and content are frames.
     */
    private FrameLayout wrap(View child) {
        if (child == null) return null;
        int index = indexOfChild(child);
        // The child must be removed before the frame takes it, because a view can have only one
        // parent; the frame goes back in at the same index so the order is kept.
        removeViewAt(index);
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(child);
        addView(frame, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return frame;
    }

    public FrameLayout getHeaderLayout() {
        return headerLayout;
    }

    public boolean isOpened() {
        return opened;
    }

    public void show() {
        if (contentLayout == null || opened) return;
        opened = true;
        cancel();
        // Measures at the current width exactly, or unspecified before the first layout when
        // getWidth is 0, with unlimited height, so getMeasuredHeight is the full natural height
        // even while the frame is GONE.
        contentLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int target = contentLayout.getMeasuredHeight();
        // Height 0 is set before the frame becomes visible so it does not show at full height for
        // a frame before the first animation update.
        setContentHeight(0);
        contentLayout.setVisibility(VISIBLE);
        animate(0, target, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void hide() {
        if (contentLayout == null || !opened) return;
        opened = false;
        cancel();
        // Starts from the current laid-out height, so hiding during a show shrinks from wherever
        // the opening had reached.
        animate(contentLayout.getHeight(), 0, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void hideNow() {
        if (contentLayout == null) return;
        opened = false;
        cancel();
        contentLayout.setVisibility(GONE);
        // Puts WRAP_CONTENT back so that no fixed height left by a cancelled animation stays on
        // the frame.
        setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void animate(int from, int to, int endHeight) {
        animator = ValueAnimator.ofInt(from, to).setDuration(DURATION);
        animator.addUpdateListener(a -> setContentHeight((int) a.getAnimatedValue()));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // cancel() makes the animator call onAnimationCancel and then onAnimationEnd; this
            // flag stops that end callback from overwriting the state the newer call has set up.
            private boolean canceled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (canceled) return;
                if (!opened) contentLayout.setVisibility(GONE);
                // Every caller passes WRAP_CONTENT, so an opened frame resizes freely with its
                // content afterwards, while a closed frame is GONE and its height no longer
                // matters.
                setContentHeight(endHeight);
            }
        });
        animator.start();
    }

    private void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setContentHeight(int height) {
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.height = height;
        contentLayout.setLayoutParams(params);
    }
}
