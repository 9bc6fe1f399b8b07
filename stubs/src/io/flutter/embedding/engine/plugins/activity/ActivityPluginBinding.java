// Stand-in for Flutter's ActivityPluginBinding (plain host).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.PluginRegistry;

/**
 * The activity showing an engine, and the plugins' listeners for its results, which the Flutter page hands on.
 */
public class ActivityPluginBinding {
    private final Activity activity;
    /**
     * Listeners are kept in lists, so one added twice is called twice; Flutter's binding keeps
     * them in sets.
     */
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();
    private final List<PluginRegistry.RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    /**
     * This stub offers no way to remove a permissions listener, unlike Flutter's binding.
     */
    public void addRequestPermissionsResultListener(PluginRegistry.RequestPermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    /** True when a listener handled the result. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (PluginRegistry.ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            handled |= listener.onActivityResult(requestCode, resultCode, data);
        }
        return handled;
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean handled = false;
        for (PluginRegistry.RequestPermissionsResultListener listener : new ArrayList<>(permissionListeners)) {
            handled |= listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return handled;
    }
}
