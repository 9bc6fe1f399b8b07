/*
 * Animation that resizes a view's layout height on every frame, moving linearly with the
 * interpolated time.
 */
package net.selderix.mcxd.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class HeightAnimation extends Animation {
    private int fromHeight;
    private int toHeight;
    private View operateView;
    private ViewGroup.LayoutParams params;

    public HeightAnimation(View view, int from, int to) {
        this.fromHeight = from;
        this.toHeight = to;
        this.operateView = view;
        this.params = view.getLayoutParams();
    }

    private void setHeight(View view, int height) {
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // Going from 100 to 300 at time 0.5 gives 100 + (int)(200 * 0.5) = 200. The cast truncates
        // toward zero, and the params object captured in the constructor is changed and reapplied
        // on every frame.
        int height =fromHeight + (int) ( (toHeight-fromHeight)  * interpolatedTime);
        setHeight(operateView, height);
    }
}
