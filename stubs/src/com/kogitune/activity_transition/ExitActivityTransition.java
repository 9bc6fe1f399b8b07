// Stand-in for pre-Lollipop activity transition's exit (working): fades the view out, then finishes the activity.
package com.kogitune.activity_transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;

public class ExitActivityTransition {
    private final View view;
    private final int duration;
    private Animator.AnimatorListener exitListener;

    ExitActivityTransition(View view, int duration) {
        this.view = view;
        this.duration = duration;
    }

    public ExitActivityTransition exitListener(Animator.AnimatorListener listener) {
        this.exitListener = listener;
        return this;
    }

    public void exit(final Activity activity) {
        if (view == null) {
            activity.finish();
            return;
        }
        // This only fades the view out. The library instead moves and scales the view back to
        // where it started in the calling activity.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f).setDuration(duration);
        if (exitListener != null) {
            animator.addListener(exitListener);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        animator.start();
    }
}
