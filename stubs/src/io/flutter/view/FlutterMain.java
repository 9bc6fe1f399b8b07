// Stand-in for Flutter's FlutterMain (plain host): there is no compiled Dart bundle, only its usual folder name.
package io.flutter.view;

public class FlutterMain {
    public static String findAppBundlePath() {
        return "flutter_assets";
    }
}
