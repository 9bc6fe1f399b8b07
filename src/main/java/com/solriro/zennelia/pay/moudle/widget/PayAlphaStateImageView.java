package com.solriro.zennelia.pay.moudle.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.solriro.common.widget.AlphaStateImageView;

/**
 * The common state image button under the pay module's name.
 */
public class PayAlphaStateImageView extends AlphaStateImageView {

    public PayAlphaStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
