package com.solriro.zennelia.pay.moudle.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common state button under the pay module's name.
 */
public class StateButton extends com.solriro.common.widget.StateButton {

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
