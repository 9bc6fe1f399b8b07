// Stand-in for TwinklingRefreshLayout's RefreshListenerAdapter (working).
package com.lcodecore.tkrefreshlayout;

/**
 * The layout's events, each ignored unless overridden.
 */
public abstract class RefreshListenerAdapter {
    public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
    }

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }

    public void onRefreshCanceled() {
    }

    public void onLoadmoreCanceled() {
    }

    public void onFinishRefresh() {
    }

    public void onFinishLoadMore() {
    }
}
