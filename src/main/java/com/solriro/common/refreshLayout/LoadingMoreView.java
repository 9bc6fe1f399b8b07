/*
 * Serves as the bottom "load more" view of a TwinklingRefreshLayout-style refresh layout: a
 * ProgressBar that returns itself from getView and sizes itself at construction. Every pull,
 * animation, finish and reset callback is empty, so the view's look never changes with the pull
 * progress.
 */
package com.solriro.common.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

public class LoadingMoreView extends ProgressBar implements IBottomView{
    public LoadingMoreView(Context context) {
        this(context,null);
    }

    public LoadingMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 34dp is converted to pixels for a square indicator, and the FrameLayout params centre
        // it, which assumes the host places it in a FrameLayout.
        int dp = DensityUtil.dp2px(context, 34);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dp,dp);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams); // 设置LayoutParams
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float extendBottomHeight) {

    }

    @Override
    public void startAnim(float maxBottomHeight, float extendBottomHeight) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float extendBottomHeight) {

    }
}
