package net.zennelia.flutterplugin.gmwebviewplugin;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes a FlutterWebView for each web view Flutter puts on a page, in the activity the plugin is
 * attached to (or the page's own activity), with the creation parameters Flutter sends.
 */
public class WebViewFactory extends PlatformViewFactory {

    private final BinaryMessenger messenger;
    private ActivityPluginBinding binding;

    public WebViewFactory(BinaryMessenger messenger) {
        super(new StandardMessageCodec());
        this.messenger = messenger;
    }

    public void setActivity(ActivityPluginBinding binding) {
        this.binding = binding;
    }

    @SuppressWarnings("unchecked")
    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Activity activity = binding != null ? binding.getActivity() : (Activity) context;
        return new FlutterWebView(activity, messenger, viewId, (Map<String, Object>) args, binding);
    }
}
