/*
 * Adapts TwinklingRefreshLayout to the IRefreshLayout contract so screens use one interface for
 * pull-to-refresh and load-more. Most methods forward to the library's own calls, some of which
 * are spelled "Loadmore". The listener setter wraps an OnRefreshListenerAdapter in the library's
 * RefreshListenerAdapter, so events reach app code with this RefreshLayout as the argument.
 * Callers finish each refresh or load-more themselves, directly or through RefreshUtils.
 */
package net.selderix.mcxd.ui.widget.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RefreshLayout extends TwinklingRefreshLayout implements IRefreshLayout {
    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends up here, so float-refresh mode is on for layouts built in code
        // and for layouts inflated from XML.
        initRefreshLayout();
    }

    private void initRefreshLayout() {
        setFloatRefresh(true);
    }

    @Override
    public void finishLoadMore() {
        // Maps the interface's camel-case name onto the library method, which is spelled
        // "finishLoadmore".
        super.finishLoadmore();
    }

    @Override
    public void finishRefreshing() {
        super.finishRefreshing();
    }

    @Override
    public void setAutoLoadMore(boolean enable) {
        // Turning auto load-more on also enables over-scroll and sets the over-scroll height to 0.
        // Turning it off leaves both of those settings as they were.
        if (enable) {
            setEnableOverScroll(true);
            setOverScrollHeight(0);
            super.setAutoLoadMore(true);
        } else {
            super.setAutoLoadMore(false);
        }
    }

    @Override
    public void setEnableLoadMore(boolean enable) {
        super.setEnableLoadmore(enable);
    }

    @Override
    public void setEnableRefresh(boolean enable) {
        super.setEnableRefresh(enable);
    }

    @Override
    public void setFootView(View view) {
        // The view must implement IBottomView, such as LoadingMoreView; any other view type throws
        // ClassCastException here.
        super.setBottomView((IBottomView) view);
    }

    @Override
    public void setHeadView(View view) {
        // The view must implement IHeaderView, or the cast throws ClassCastException.
        super.setHeaderView((IHeaderView) view);
    }

    @Override
    public void setOnRefreshListener(final OnRefreshListenerAdapter listener) {
        // A null listener is handed to the library as null, which drops the previous wrapper.
        if (listener == null) {
            super.setOnRefreshListener(null);
        }else {
            super.setOnRefreshListener(new RefreshListenerAdapter() {
                @Override
                public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                    // Pull and release progress goes only to the library adapter's own handling;
                    // the app listener has no callbacks for it.
                    super.onPullingDown(refreshLayout, fraction);
                }

                @Override
                public void onPullingUp(TwinklingRefreshLayout refreshLayout, float fraction) {
                    super.onPullingUp(refreshLayout, fraction);
                }

                @Override
                public void onPullDownReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                    super.onPullDownReleasing(refreshLayout, fraction);
                }

                @Override
                public void onPullUpReleasing(TwinklingRefreshLayout refreshLayout, float fraction) {
                    super.onPullUpReleasing(refreshLayout, fraction);
                }

                @Override
                public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                    // Passes this subclass, not the library's TwinklingRefreshLayout argument, so
                    // the handler can call IRefreshLayout methods and RefreshUtils helpers on it.
                    listener.onRefresh(RefreshLayout.this);
                }

                @Override
                public void onRefreshCanceled() {
                    listener.onRefreshCanceled();
                }

                @Override
                public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                     listener.onLoadMore(RefreshLayout.this);
                }

                @Override
                public void onLoadmoreCanceled() {
                    listener.onLoadMoreCanceled();
                }

                @Override
                public void onFinishRefresh() {
                    listener.onFinishRefresh();
                }

                @Override
                public void onFinishLoadMore() {
                    listener.onFinishLoadMore();
                }
            });
        }
    }

    @Override
    public void startLoadMore() {
        super.startLoadMore();
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
    }
}
