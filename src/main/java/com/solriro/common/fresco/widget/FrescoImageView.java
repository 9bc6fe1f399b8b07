package com.solriro.common.fresco.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The alivideo FrescoImageView under the name the app's screens and layouts use.
 */
public class FrescoImageView extends com.solriro.alivideo.ui.widget.fresco.FrescoImageView {

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
