package com.solriro.common.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;

import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;

/**
 * The app's pull-to-refresh layout as a container whose pull distance can be set.
 */
public class RefreshContainer extends RefreshLayout {

    public RefreshContainer(Context context) {
        super(context);
    }

    public RefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** How far the header may be pulled, in dp. */
    public void setRefreshStyle(int maxPullDp) {
        setMaxHeadHeight(maxPullDp);
    }
}
