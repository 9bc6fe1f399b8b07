/*
 * A Toolbar that draws its own shadow through ShadowBinder on API levels below 21 and uses
 * platform elevation from 21 on. Each constructor chains to the three-argument one.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import net.selderix.mcxd.R;

import unnamed.ShadowBinder;
import unnamed.ShadowSpec;

public class ToolbarShadowCompat extends Toolbar {

    public ToolbarShadowCompat(Context context) {
        this(context, null);
    }

    public ToolbarShadowCompat(Context context, @Nullable AttributeSet attrs) {
        // toolbarStyle is the default style attribute, so theme styling still applies.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public ToolbarShadowCompat(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT < 21) {
            // no native elevation before Lollipop, so draw the shadow manually
            ShadowBinder.bind(new ShadowSpec()
                    .setColor(0x50000000)
                    .setRadius(2), 2, this);
        }
    }

    @Override
    public void setElevation(float elevation) {
        if (Build.VERSION.SDK_INT < 21) {
            // Below 21 the elevation, truncated to int, becomes the shadow radius, so 4.7 gives
            // radius 4. Each call binds a fresh ShadowSpec with the constructor's colour and fixed
            // 2.
            ShadowBinder.bind(new ShadowSpec()
                    .setColor(0x50000000)
                    .setRadius((int) elevation), 2, this);
        } else {
            super.setElevation(elevation);
        }
    }
}
