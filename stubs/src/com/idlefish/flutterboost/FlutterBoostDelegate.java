// Stand-in for FlutterBoost's delegate (plain host): the app's routing of pushes and pops that come from Dart.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);

    /** False leaves the pop to FlutterBoost, which closes the current Flutter container. */
    boolean popRoute(FlutterBoostRouteOptions options);
}
