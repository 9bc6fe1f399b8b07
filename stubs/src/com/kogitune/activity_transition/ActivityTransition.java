// Stand-in for pre-Lollipop activity transition (working).
package com.kogitune.activity_transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Fades the given view in when the activity starts; the returned ExitActivityTransition fades it out and finishes
 * the activity.
 */
public class ActivityTransition {
    private int duration = 1000;
    private View toView;
    private Animator.AnimatorListener enterListener;

    private ActivityTransition() {
    }

    public static ActivityTransition with(Intent intent) {
        return new ActivityTransition();
    }

    public ActivityTransition duration(int duration) {
        this.duration = duration;
        return this;
    }

    public ActivityTransition enterListener(Animator.AnimatorListener listener) {
        this.enterListener = listener;
        return this;
    }

    public ActivityTransition to(View toView) {
        this.toView = toView;
        return this;
    }

    /** Runs the enter animation unless the activity is being restored. */
    public ExitActivityTransition start(Bundle savedInstanceState) {
        if (savedInstanceState == null && toView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(toView, View.ALPHA, 0f, 1f).setDuration(duration);
            if (enterListener != null) {
                animator.addListener(enterListener);
            }
            animator.start();
        }
        return new ExitActivityTransition(toView, duration);
    }
}
