package com.solriro.common.fresco.drawable;

import android.content.Context;

/**
 * The alivideo CircleProgressDrawable under the name the app's screens use.
 */
public class CircleProgressDrawable extends com.solriro.alivideo.ui.widget.fresco.CircleProgressDrawable {

    public CircleProgressDrawable(Context context, int radius) {
        super(context, radius);
    }
}
