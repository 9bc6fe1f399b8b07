/*
 * Checks runtime permissions with the AndroidX compat helpers and asks the system for any that are
 * missing.
 */
package com.solriro.alivideo.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {

    /** Whether every permission of the group is granted. */
    public static boolean checkPermissionsGroup(Context context, String[] permissions) {
        // The first missing permission ends the check; an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The outcome arrives later in the activity's onRequestPermissionsResult, tagged with
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
