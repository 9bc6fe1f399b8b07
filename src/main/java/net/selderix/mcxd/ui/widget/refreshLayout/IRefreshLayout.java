/*
 * Declares the refresh-layout contract used by the widget code: start and finish calls for
 * pull-to-refresh and load-more, switches for each, auto load-more, custom head and foot views,
 * and one listener. RefreshLayout implements it over TwinklingRefreshLayout.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

import android.view.View;

public interface IRefreshLayout {
    /**
     * 开始刷新
     */
    void startRefresh();

    /**
     * 完成刷新
     */
    void finishRefreshing();

    /**
     * 开始加载更多
     */
    void startLoadMore();

    /**
     * 结束加载
     */
    void finishLoadMore();

    /**
     * 设置是否下拉刷新
     */
    void setEnableRefresh(boolean enable);

    /**
     * 设置是否上拉加载
     */
    void setEnableLoadMore(boolean enable);

    /**
     * 设置自动加载
     */
    void setAutoLoadMore(boolean enable);

    /**
     * 设置头部view
     */
    void setHeadView(View view);

    /**
     * 设置尾部view
     */
    void setFootView(View view);

    /**
     * 设置刷新监听器
     */
    void setOnRefreshListener(OnRefreshListenerAdapter listener);


}
