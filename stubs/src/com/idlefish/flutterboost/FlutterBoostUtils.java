// Stand-in for FlutterBoost's utils (plain host): finds the FlutterBoost plugin of an engine.
package com.idlefish.flutterboost;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoostUtils {
    public static FlutterBoostPlugin getPlugin(FlutterEngine engine) {
        return (FlutterBoostPlugin) engine.getPlugins().get(FlutterBoostPlugin.class);
    }
}
