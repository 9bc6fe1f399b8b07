/*
 * Gives access to the activity stack, closing all activities, and privacy agreement.
 */
package net.selderix.mcxd.ui.listener;

import android.app.Activity;

import java.util.List;

public interface AppCallback {
    List<Activity> getActivityStack();
    void finishAllActivity();
    void agreePrivacy();
}
