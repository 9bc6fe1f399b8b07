/*
 * Converts between dp, sp and pixels, and reads the screen size, using the display metrics of the
 * application context's resources. Each conversion adds 0.5 so that a caller truncating to int
 * gets a rounded value: at density 2, 10 dp gives 20.5, which casts to 20, while 10.3 dp gives
 * 21.1, which casts to 21.
 */
package net.selderix.mcxd.util;

import net.selderix.mcxd.App;

/**
 * 图片、图标、控件等尺寸大小转换
 */
public final class DimensionUtils {
    public static int getScreenWidth() {
        return App.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return App.getContext().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static float dip2px(float dpValue) {
        final float scale = App.getContext().getResources().getDisplayMetrics().density;
        return (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static float px2dip(float pxValue) {
        final float scale = App.getContext().getResources().getDisplayMetrics().density;
        // The 0.5 is added here as well, so a float result is half a unit above the exact
        // quotient.
        return (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的字体分辨率从 sp 的单位 转成为 px(像素)
     */
    public static float sp2px(float spValue) {
        final float scale = App.getContext().getResources().getDisplayMetrics().scaledDensity;
        return spValue * scale + 0.5f;
    }

    /**
     * 根据手机的字体分辨率从 px(像素) 的单位 转成为 sp
     */
    public static float px2sp(float pxValue) {
        final float scale = App.getContext().getResources().getDisplayMetrics().scaledDensity;
        return pxValue / scale + 0.5f;
    }
}
