package com.solriro.zennelia.common.utils;

import android.app.Activity;
import android.graphics.Color;

/**
 * A white status bar with dark icons.
 */
public class StatusUtils {

    public static void setStatusBarWhite(Activity activity) {
        StatusBarUtils.setStatusBar(activity.getWindow(), Color.WHITE, Color.WHITE, true);
    }
}
