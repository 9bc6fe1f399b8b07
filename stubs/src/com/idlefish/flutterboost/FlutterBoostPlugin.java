// Stand-in for FlutterBoost's engine plugin (plain host).
package com.idlefish.flutterboost;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Listens on channel "flutter_boost/native_router" of its engine; a call "from Dart" (pushNativeRoute,
 * pushFlutterRoute or popRoute, with a map of pageName, uniqueId and arguments) goes to the app's delegate. A pop
 * that the delegate leaves finishes the current page, with its arguments as the result when Dart sent any.
 */
public class FlutterBoostPlugin implements FlutterPlugin {
    public static final String CHANNEL = "flutter_boost/native_router";
    /** The extra under which a popped page hands its arguments back to the page that opened it for a result. */
    private static final String ACTIVITY_RESULT_KEY = "ActivityResult";

    private FlutterBoostDelegate delegate;
    private MethodChannel channel;

    public FlutterBoostPlugin() {
    }

    public void setDelegate(FlutterBoostDelegate delegate) {
        this.delegate = delegate;
    }

    public FlutterBoostDelegate getDelegate() {
        return delegate;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this::onMethodCall);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        if (channel != null) {
            channel.setMethodCallHandler(null);
            channel = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (delegate == null) {
            result.error("no_delegate", "FlutterBoostPlugin has no delegate", null);
            return;
        }
        Map<String, Object> arguments = call.argument("arguments");
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions(call.argument("pageName"),
                arguments == null ? new HashMap<>() : arguments, call.argument("uniqueId"));
        switch (call.method) {
            case "pushNativeRoute":
                delegate.pushNativeRoute(options);
                result.success(null);
                break;
            case "pushFlutterRoute":
                delegate.pushFlutterRoute(options);
                result.success(null);
                break;
            case "popRoute":
                boolean handled = delegate.popRoute(options);
                if (!handled) {
                    Activity activity = FlutterBoost.instance().currentActivity();
                    if (activity instanceof FlutterBoostActivity) {
                        if (arguments != null) {
                            activity.setResult(Activity.RESULT_OK,
                                    new Intent().putExtra(ACTIVITY_RESULT_KEY, new HashMap<>(arguments)));
                        }
                        activity.finish();
                    }
                }
                result.success(handled);
                break;
            default:
                result.notImplemented();
        }
    }
}
