// Stand-in for Flutter's io.flutter.plugin.common.PluginRegistry (plain host): the listener and registrar types.
package io.flutter.plugin.common;

import android.content.Intent;

import io.flutter.plugin.platform.PlatformViewRegistry;

public interface PluginRegistry {

    /**
     * Flutter's Registrar also gives the context, the activity and more.
     */
    interface Registrar {
        BinaryMessenger messenger();

        PlatformViewRegistry platformViewRegistry();
    }

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
