/*
 * Wraps the appcompat Toolbar: the shorter constructors chain into the three-argument one, and
 * setElevation simply forwards to Toolbar.
 */
package com.solriro.common.letterSearch;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.Toolbar;

public class ToolbarShadowCompat extends Toolbar {
    public ToolbarShadowCompat(Context context) {
        this(context, null);
    }

    public ToolbarShadowCompat(Context context, @Nullable AttributeSet attrs) {
        // Passes appcompat's toolbarStyle attribute as the default style to look up.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public ToolbarShadowCompat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
    }

}
