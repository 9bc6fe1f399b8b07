package net.selderix.mcxd.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Opens a Flutter page as the app does, and plays the Dart side through the engine's messenger. */
final class FlutterHost {
    private FlutterHost() {
    }

    /** A resumed Flutter container on route url: its channels are registered and it is FlutterBoost's current activity. */
    static FlutterContainerActivity open(String url) {
        // the Flutter pages are opened over MainActivity, whose start sets up the video and image libraries
        net.selderix.mcxd.AppInitHelper.INSTANCE.initAliVideo();
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterContainerActivity.class)
                .url(url).build(RuntimeEnvironment.getApplication());
        FlutterContainerActivity activity = Robolectric.buildActivity(FlutterContainerActivity.class, intent).setup().get();
        idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the page started while opening is not the job's
        }
        return activity;
    }

    static DartExecutor dart() {
        return FlutterBoost.instance().getEngine().getDartExecutor();
    }

    /** Dart's push of a route (FlutterBoost's native router); returns the intent the app started, or null. */
    static Intent push(String method, String pageName, Map<String, Object> arguments) {
        Map<String, Object> options = new HashMap<>();
        options.put("pageName", pageName);
        options.put("arguments", arguments);
        dart().deliver(FlutterBoostPlugin.CHANNEL, method, options);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent pushNative(String pageName, Map<String, Object> arguments) {
        return push("pushNativeRoute", pageName, arguments);
    }

    /** The last message native sent to Dart on channel with method, or null. */
    static DartExecutor.SentMessage lastSent(String channel, String method) {
        DartExecutor.SentMessage last = null;
        for (DartExecutor.SentMessage message : dart().getSentMessages()) {
            if (message.channel.equals(channel) && method.equals(message.method())) {
                last = message;
            }
        }
        return last;
    }

    /** Sets up the screen that intent starts, as the system would; fails if intent starts another. */
    static <T extends android.app.Activity> T screen(Intent intent, Class<T> type) {
        org.junit.Assert.assertNotNull("nothing started", intent);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
