package com.solriro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The agreement and privacy links in small print, for the account page.
 */
public class MiniServerPrivacyLayout extends ServerPrivacyLayout {

    public MiniServerPrivacyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float textSize() {
        return 12;
    }
}
