/*
 * Bridges native code and Flutter over two method channels on a messenger held in a static field.
 * The constructor stores that messenger, so one instance must be built before any static method
 * runs, and each new instance switches every later call to its messenger. Two methods send calls
 * to Dart, and getFlutterScrollState listens for Dart's scroll call and scrolls a native view to
 * the top.
 */
package net.selderix.mcxd.ui.module.flutter.base;

import android.widget.ScrollView;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterProductMethodCallHandle {
    static BinaryMessenger binaryMessenger;
    static final String METHODCHANNEL = "com.solriro.flutter/base";
    static final String SCROLLCHANNEL = "com.solriro.flutter/scroll";

    public FlutterProductMethodCallHandle(BinaryMessenger dartExecutor) {
        binaryMessenger = dartExecutor;
    }

    public static void changeTextSize(float size) {
        Map<String, Object> params = new HashMap<>();
        // The float is widened to a Double, so Dart receives a double; 1.125f arrives as 1.125.
        params.put("fontScale", Double.valueOf(size));

        MethodChannel methodChannel =
                new MethodChannel(binaryMessenger, METHODCHANNEL);
        methodChannel.invokeMethod("setFontScale", params);
    }

    public static void setScrollState(boolean state) {
        MethodChannel methodChannel =
                new MethodChannel(binaryMessenger, SCROLLCHANNEL);
        methodChannel.invokeMethod("state", state);
    }

    public static void getFlutterScrollState(ScrollView scrollView) {
        MethodChannel methodChannel =
                new MethodChannel(binaryMessenger, SCROLLCHANNEL);
        // A channel name holds one handler per messenger, so calling this again replaces the
        // earlier handler along with the scroll view it captured.
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                if ("state".equals(call.method)) {
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }
}
