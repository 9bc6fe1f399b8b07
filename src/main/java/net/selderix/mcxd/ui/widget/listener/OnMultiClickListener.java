/*
 * Click listener that passes a click on to onMultiClick only if at least one second has passed
 * since the last accepted click.
 */
package net.selderix.mcxd.ui.widget.listener;

import android.view.View;

/**
 * 防重复点击监听
 */

public abstract class OnMultiClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Static, so one window is shared by every instance: a click on one button blocks clicks on
     * any other button for that second.
     */
    private static long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(view);
        }
    }

    public abstract void onMultiClick(View view);


}
