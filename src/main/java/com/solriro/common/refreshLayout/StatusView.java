/*
 * A RelativeLayout that inflates a layout with an image and a hint text into itself and keeps
 * references to both. applyState sets the icon, text and text colour together, and setStatusConfig
 * only stores a StatusConfig for later reads.
 */
package com.solriro.common.refreshLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.solriro.common.R;

/**
 * 状态view
 *
 */

public class StatusView extends RelativeLayout {

    private StatusConfig statusConfig;

    private TextView hintView;
    private ImageView imageView;


    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so setup runs once whether the view is made in code
     * or inflated from XML.
     */
    public StatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * colorRes goes straight to setTextColor, which takes a colour value, not a resource id, so
     * callers must pass an already resolved colour.
     */
    private void applyState(@DrawableRes int iconRes, String state, int colorRes) {
        imageView.setImageResource(iconRes);
        hintView.setText(state);
        hintView.setTextColor(colorRes);
    }

    public void setStatusConfig(StatusConfig statusConfig) {
        this.statusConfig = statusConfig;
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this view, which is
     * why the findViewById calls on this find them. Both references are null until this runs.
     */
    private void setup() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.duokecommon_widget_state_layout, this, true);
        imageView = (ImageView) findViewById(R.id.imageView);
        hintView = (TextView) findViewById(R.id.hintView);
    }

    public void setStatus(
            @StatusConfig.DataState
                    int status) {
    }

}
