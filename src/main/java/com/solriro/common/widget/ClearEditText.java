package com.solriro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ClearEditText (an edit text with a clear button) under the libraries' name.
 */
public class ClearEditText extends net.selderix.mcxd.ui.widget.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
