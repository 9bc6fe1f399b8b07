package com.solriro.common.fresco.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The alivideo FrescoImageView under the name the app's screens and layouts use.
 */
public class FrescoImageView extends com.solriro.alivideo.ui.widget.fresco.FrescoImageView {

    private String lazyUrl;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the image at url with corners of radiusDp, loading it only when the url changed since
     * the last call; without a url the view is hidden.
     */
    public void lazyLoadView(String url, float radiusDp) {
        if (url == null || url.isEmpty()) {
            lazyUrl = null;
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (url.equals(lazyUrl)) {
            return;
        }
        lazyUrl = url;
        setCornerRadius(radiusDp * getResources().getDisplayMetrics().density);
        loadView(url);
    }
}
