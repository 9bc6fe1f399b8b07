// Stand-in for FlutterBoost's container type (plain host): a page that shows a Flutter route.
package com.idlefish.flutterboost.containers;

public interface FlutterViewContainer {
    String getUrl();
}
