// Stand-in for TwinklingRefreshLayout (working).
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.utils.DensityUtil;

/**
 * A FrameLayout around a scrolling view; pulling the view down past its top refreshes, pulling it up past its end
 * (or, with auto load more, scrolling to its end) loads more, each shown by a header or bottom view until the
 * caller finishes it.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static final float DRAG_RATE = 0.5f;

    private IHeaderView headerView;
    private IBottomView bottomView;
    private View targetView;
    private RefreshListenerAdapter listener;
    private float headHeight;
    private float maxHeadHeight;
    private float bottomHeight;
    private float overScrollHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean enableOverScroll = true;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean loadingMore;

    private final int touchSlop;
    private float downY;
    private float pullOffset;
    private int dragDirection;

    private final ViewTreeObserver.OnScrollChangedListener scrollListener = () -> {
        if (autoLoadMore && targetView != null && targetView.canScrollVertically(-1)
                && !targetView.canScrollVertically(1)) {
            startLoadMore();
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Layout attributes are ignored here, so every size and switch starts at these defaults. The
     * library reads its tr_ attributes, such as tr_head_height, from the XML.
     */
    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = DensityUtil.dp2px(context, 80);
        maxHeadHeight = DensityUtil.dp2px(context, 120);
        bottomHeight = DensityUtil.dp2px(context, 60);
        overScrollHeight = DensityUtil.dp2px(context, 80);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (targetView == null && getChildCount() > 0) {
            targetView = getChildAt(0);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        super.onDetachedFromWindow();
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public void setHeaderView(IHeaderView headerView) {
        if (this.headerView != null) {
            removeView(this.headerView.getView());
        }
        this.headerView = headerView;
        if (headerView != null) {
            View view = headerView.getView();
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        }
    }

    public void setBottomView(IBottomView bottomView) {
        if (this.bottomView != null) {
            removeView(this.bottomView.getView());
        }
        this.bottomView = bottomView;
        if (bottomView != null) {
            View view = bottomView.getView();
            view.setVisibility(GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, (int) bottomHeight, Gravity.BOTTOM));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** In dp. */
    public void setHeaderHeight(float headHeightDp) {
        this.headHeight = DensityUtil.dp2px(getContext(), headHeightDp);
        if (headerView != null) {
            headerView.getView().getLayoutParams().height = (int) headHeight;
            headerView.getView().requestLayout();
        }
    }

    /** In dp. */
    public void setMaxHeadHeight(float maxHeadHeightDp) {
        this.maxHeadHeight = DensityUtil.dp2px(getContext(), maxHeadHeightDp);
    }

    /** In dp: how far the content may be pulled past its end. */
    public void setOverScrollHeight(float overScrollHeightDp) {
        this.overScrollHeight = DensityUtil.dp2px(getContext(), overScrollHeightDp);
    }

    public void setEnableOverScroll(boolean enableOverScroll) {
        this.enableOverScroll = enableOverScroll;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** True: the header shows over the content; false: it pushes the content down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    public void startRefresh() {
        post(() -> {
            if (!enableRefresh || refreshing || loadingMore) {
                return;
            }
            refreshing = true;
            showHeader(headHeight);
            if (headerView != null) {
                headerView.startAnim(maxHeadHeight, headHeight);
            }
            if (listener != null) {
                listener.onRefresh(this);
            }
        });
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (headerView != null) {
            headerView.onFinish(() -> {
                showHeader(0);
                headerView.reset();
            });
        } else {
            showHeader(0);
        }
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    public void startLoadMore() {
        post(() -> {
            if (!enableLoadmore || refreshing || loadingMore) {
                return;
            }
            loadingMore = true;
            showBottom(bottomHeight);
            if (bottomView != null) {
                bottomView.startAnim(bottomHeight, bottomHeight);
            }
            if (listener != null) {
                listener.onLoadMore(this);
            }
        });
    }

    public void finishLoadmore() {
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (bottomView != null) {
            bottomView.onFinish();
            bottomView.reset();
        }
        showBottom(0);
        if (listener != null) {
            listener.onFinishLoadMore();
        }
    }

    /**
     * This moves the header and the content at once. The library animates them to and from these
     * positions, and does the same for the bottom view.
     */
    private void showHeader(float height) {
        if (headerView != null) {
            headerView.getView().setVisibility(height > 0 ? VISIBLE : GONE);
            headerView.getView().setTranslationY(Math.min(0, height - headHeight));
        }
        if (targetView != null && !floatRefresh) {
            targetView.setTranslationY(height);
        }
    }

    private void showBottom(float height) {
        if (bottomView != null) {
            bottomView.getView().setVisibility(height > 0 ? VISIBLE : GONE);
        }
        if (targetView != null) {
            targetView.setTranslationY(-height);
        }
    }

    /**
     * Only drags are handled here. With over scroll enabled, the library also lets a fling that
     * reaches the top or the end overscroll and bounce back.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (targetView == null || refreshing || loadingMore) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enableRefresh && !targetView.canScrollVertically(-1)) {
                    dragDirection = 1;
                } else if (dy < -touchSlop && (enableLoadmore || enableOverScroll)
                        && !targetView.canScrollVertically(1)) {
                    dragDirection = -1;
                }
                return dragDirection != 0;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragDirection == 0) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - downY) * DRAG_RATE;
                if (dragDirection > 0) {
                    pullOffset = Math.max(0, Math.min(dy, maxHeadHeight));
                    showHeader(pullOffset);
                    if (headerView != null) {
                        headerView.onPullingDown(pullOffset / headHeight, maxHeadHeight, headHeight);
                    }
                    if (listener != null) {
                        listener.onPullingDown(this, pullOffset / headHeight);
                    }
                } else {
                    float limit = enableLoadmore ? bottomHeight * 2 : overScrollHeight;
                    pullOffset = Math.max(0, Math.min(-dy, limit));
                    showBottom(pullOffset);
                    if (bottomView != null && enableLoadmore) {
                        bottomView.onPullingUp(pullOffset / bottomHeight, limit, bottomHeight);
                    }
                    if (listener != null) {
                        listener.onPullingUp(this, pullOffset / bottomHeight);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int direction = dragDirection;
        dragDirection = 0;
        if (direction > 0) {
            float fraction = pullOffset / headHeight;
            if (headerView != null) {
                headerView.onPullReleasing(fraction, maxHeadHeight, headHeight);
            }
            if (listener != null) {
                listener.onPullDownReleasing(this, fraction);
            }
            if (fraction >= 1f) {
                startRefresh();
            } else {
                showHeader(0);
                if (listener != null) {
                    listener.onRefreshCanceled();
                }
            }
        } else {
            float fraction = pullOffset / bottomHeight;
            if (bottomView != null && enableLoadmore) {
                bottomView.onPullReleasing(fraction, bottomHeight, bottomHeight);
            }
            if (listener != null) {
                listener.onPullUpReleasing(this, fraction);
            }
            if (enableLoadmore && fraction >= 1f) {
                startLoadMore();
            } else {
                showBottom(0);
                if (enableLoadmore && listener != null) {
                    listener.onLoadmoreCanceled();
                }
            }
        }
        pullOffset = 0;
    }
}
