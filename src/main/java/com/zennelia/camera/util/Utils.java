/*
 * Pixel and rotation helpers for the camera scanner: dp-to-pixel conversion, the screen width, and
 * the preview rotation for the first camera.
 */
package com.zennelia.camera.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Screen and camera helpers for the scanner.
 */
public class Utils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The rotation, in degrees, that makes the back camera's preview upright on the activity's
     * display (Camera.setDisplayOrientation).
     */
    @SuppressWarnings("deprecation")
    public static int getOrientation(Activity activity) {
        int degrees;
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // Camera 0 is read; if its info can't be read, the sensor is taken as mounted at 90
            // degrees.
            Camera.getCameraInfo(0, info);
        } catch (RuntimeException e) {
            info.orientation = 90;
        }
        // Adding 360 keeps the value non-negative before the modulo: a sensor at 90 with the
        // display at 270 gives (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }
}
