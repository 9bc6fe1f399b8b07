// Stand-in for Flutter's FlutterActivity (plain host).
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.view.FlutterMain;

/**
 * A page showing its route name as text, on an engine taken from FlutterEngineCache (extra "cached_engine_id") or
 * made for it; the engine's plugins get this activity and its results.
 */
public class FlutterActivity extends Activity {
    public static final int FLUTTER_VIEW_ID = View.generateViewId();
    public static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    public static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private FlutterEngine flutterEngine;
    private boolean ownsEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = provideFlutterEngine();
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngine(this);
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                    new DartExecutor.DartEntrypoint(FlutterMain.findAppBundlePath(), "main"));
            ownsEngine = true;
        }
        FlutterView view = new FlutterView(this, flutterEngine, getRouteName());
        view.setId(FLUTTER_VIEW_ID);
        setContentView(view);
        flutterEngine.attachToActivity(this);
    }

    /** The cached engine named by the intent, or null for an engine of its own. */
    protected FlutterEngine provideFlutterEngine() {
        String id = getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
        // A cached engine id that is not in FlutterEngineCache gives null here, so the page makes
        // its own engine, unlike Flutter, which throws an IllegalStateException.
        return id == null ? null : FlutterEngineCache.getInstance().get(id);
    }

    /** The text the page shows. */
    protected String getRouteName() {
        // Unlike Flutter's initial route, which is read from the intent's "route" extra, this is
        // always "/".
        return "/";
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    /** Declared without a nullness mark, so Kotlin callers may take the page's views as non-null. */
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Flutter attaches the engine once, when the page is created; this stub attaches again on
        // every resume.
        if (flutterEngine != null) {
            flutterEngine.attachToActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityPluginBinding binding = binding();
        if (binding != null) {
            binding.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityPluginBinding binding = binding();
        if (binding != null) {
            binding.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private ActivityPluginBinding binding() {
        if (flutterEngine == null) {
            return null;
        }
        ActivityPluginBinding binding = flutterEngine.getPlugins().getActivityBinding();
        return binding != null && binding.getActivity() == this ? binding : null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterEngine != null) {
            flutterEngine.detachFromActivity(this);
            if (ownsEngine || getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false)) {
                flutterEngine.destroy();
            }
        }
    }
}
