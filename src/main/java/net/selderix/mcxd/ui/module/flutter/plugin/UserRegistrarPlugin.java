package net.selderix.mcxd.ui.module.flutter.plugin;

import io.flutter.plugin.common.PluginRegistry;

public class UserRegistrarPlugin {

    /**
     * Registers the user center platform view factory under the view type net.zennelia.net/userCenter.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // Flutter code creates this view by the same view-type string, so the two must change
        // together.
        registrar.platformViewRegistry().registerViewFactory(
                "net.zennelia.net/userCenter",
                new UserFactory(registrar.messenger()));
    }

}
