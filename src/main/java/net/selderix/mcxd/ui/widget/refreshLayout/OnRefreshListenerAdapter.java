/*
 * Implements every OnRefreshListener callback as a no-op, so callers override only what they need.
 * RefreshLayout.setOnRefreshListener takes this class, not the bare interface.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

public class OnRefreshListenerAdapter implements OnRefreshListener {
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

    }

    @Override
    public void onRefreshCanceled() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    @Override
    public void onLoadMoreCanceled() {

    }

    @Override
    public void onFinishRefresh() {

    }

    @Override
    public void onFinishLoadMore() {

    }
}
