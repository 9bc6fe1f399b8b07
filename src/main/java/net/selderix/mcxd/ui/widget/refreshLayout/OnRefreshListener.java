/*
 * Callbacks a RefreshLayout sends to app code. Refresh and load-more starts pass the layout
 * itself, so the handler can finish it, and each has cancel and finish notices.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

public interface OnRefreshListener {
    /**
     * 刷新操作
     */
    void onRefresh(final RefreshLayout refreshLayout);

    /**
     * 取消刷新
     */
    void onRefreshCanceled();

    /**
     * 添加加载更多操作
     */
    void onLoadMore(RefreshLayout refreshLayout);

    /*取消加载更多*/
    void onLoadMoreCanceled();

    /**
     * 结束刷新操作
     */
    void onFinishRefresh();

    /**
     * 结束加载更多操作
     */
    void onFinishLoadMore();
}
