package com.solriro.zennelia.pay.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.solriro.zennelia.common.utils.StatusBarUtils;

/**
 * Status bar styles of the pay screens.
 */
public class PayStatusBarUtils extends StatusBarUtils {

    /** Content drawn under a transparent status bar. */
    public static void setStatusBarTransparent(Activity activity) {
        setStatusBar(activity.getWindow(), Color.TRANSPARENT, activity.getWindow().getNavigationBarColor(), false);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** A coloured status bar above the content, with dark icons when lightMode. */
    public static void setStatusBarWhiteByInsert(Activity activity, int statusBarColor, int navigationBarColor, boolean lightMode) {
        setStatusBar(activity.getWindow(), statusBarColor, navigationBarColor, lightMode);
    }
}
