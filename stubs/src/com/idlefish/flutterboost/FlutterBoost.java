// Stand-in for FlutterBoost (plain host).
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.view.FlutterMain;

/**
 * Setup makes the shared engine (cached as ENGINE_ID) with the FlutterBoost plugin and the app's delegate, and
 * follows the app's activities to know the current one.
 */
public class FlutterBoost {
    public static final String ENGINE_ID = "flutter_boost_default_engine";

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Activity currentActivity;
    private Application application;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void setup(Application application, FlutterBoostDelegate delegate, Callback callback) {
        FlutterEngine engine = getEngine();
        if (engine == null) {
            engine = new FlutterEngine(application);
            engine.getDartExecutor().executeDartEntrypoint(
                    new DartExecutor.DartEntrypoint(FlutterMain.findAppBundlePath(), "main"));
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        if (FlutterBoostUtils.getPlugin(engine) == null) {
            engine.getPlugins().add(new FlutterBoostPlugin());
        }
        FlutterBoostUtils.getPlugin(engine).setDelegate(delegate);
        if (this.application != application) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
        }
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    public Activity currentActivity() {
        return currentActivity;
    }

    public FlutterEngine getEngine() {
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }

    private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        /**
         * Does nothing here. The library counts started activities and tells Dart when the app
         * comes to the foreground, and tells it the app went to the background when the last one
         * stops.
         */
        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity == activity) {
                currentActivity = null;
            }
        }
    }
}
