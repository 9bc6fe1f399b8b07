package net.selderix.mcxd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idlefish.flutterboost.FlutterBoost;
import com.zennelia.multilanguage.http.RetrofitManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.ShopBackend;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.BaseActivity;
import net.selderix.mcxd.ui.module.base.BaseHttpPresenter;
import net.selderix.mcxd.ui.module.base.MvpBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The program's start (not a test; surefire's default includes skip it):
 * {@code mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false}.
 * Starts the backend stand-in, points the app's settings at it, launches the manifest's launcher
 * activity under App on the registered device, follows every activity started for
 * -Dlaunch.seconds (default 15, past the start's 5-second watchdog), then prints the activities it
 * passed, the activity stack and the texts of the screen on top, and writes a PNG of each screen
 * to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    /** The serial of the device the shop has bound (stubs/backend/shop.json). */
    public static final String REGISTERED_DEVICE = "60c3d0fd-8e81-3653-bd91-deb58279a8ae";

    @Test
    public void launch() throws Exception {
        ShopBackend backend = ShopBackend.start();
        backend.verbose = true;
        List<Activity> screens = start(backend, REGISTERED_DEVICE);
        follow(screens, Long.getLong("launch.seconds", 15) * 1000, null);
        File dir = new File("target/screens");
        dir.mkdirs();
        System.out.println("passed through:");
        for (int i = 0; i < screens.size(); i++) {
            Activity activity = screens.get(i);
            File png = new File(dir, (i + 1) + "-" + activity.getClass().getSimpleName() + ".png");
            writePng(activity, png);
            System.out.println("  " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "") + "  -> " + png);
        }
        System.out.println("activity stack (top first):");
        List<Activity> stack = new ArrayList<>();
        for (Activity activity : screens) {
            if (!activity.isFinishing()) {
                stack.add(0, activity);
            }
        }
        for (Activity activity : stack) {
            System.out.println("  " + activity.getClass().getName());
        }
        if (!stack.isEmpty()) {
            System.out.println("texts on " + stack.get(0).getClass().getSimpleName() + ":");
            for (String text : texts(stack.get(0).getWindow().getDecorView(), new ArrayList<>())) {
                System.out.println("  " + text);
            }
        }
        backend.stop();
    }

    /**
     * Points the app at the backend (the base URL MMKVHelper keeps, the databox domain as the Dart side
     * sends it, the language server), gives the device its serial, agrees to the privacy terms as the user does, and
     * launches the launcher activity. Returns the started activities, to follow.
     */
    public static List<Activity> start(ShopBackend backend, String deviceSn) {
        Application app = RuntimeEnvironment.getApplication();
        // a device starting afresh: the app's singletons outlive a test in this JVM, so no sync timer and
        // no login of an earlier start stay (as after a logout)
        UpdateBaseDataManager.getInstance().stop();
        UpdateSkuStockManager.INSTANCE.stop();
        UpdateBarcodeManager.INSTANCE.stop();
        UpdateOrderManager.getInstance().stop();
        detachEarlierScreens();
        DataManager.getInstance().setKey("", true);
        // the serial the app keeps for this device (Util.getDeviceUUID reads it before deriving one)
        app.getSharedPreferences("device", Context.MODE_PRIVATE).edit().putString("device_uuid", deviceSn).commit();
        MMKVHelper.INSTANCE.setBaseUrl(backend.baseUrl());
        Zennelia.getInstance().setBaseUrl(backend.baseUrl());
        proxy(backend);
        FlutterBoost.instance().getEngine().getDartExecutor().deliver("com.solriro.flutter/dataSync",
                "server_domain_object", Collections.singletonMap("data", Collections.singletonMap("databox", backend.databoxUrl())));
        RetrofitManager.INSTANCE.setDefBaseUrl(backend.languageUrl(), null);
        AppInitHelper.INSTANCE.agreePrivacy();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        screens.add(Robolectric.buildActivity(activityClass(launcher), launcher).setup().get());
        return screens;
    }

    /** The device's proxy: what goes to any other host (the fixed addresses in the code) reaches the stand-in. */
    public static void proxy(ShopBackend backend) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(backend.tunnelPort()));
    }

    /**
     * The screens an earlier test left open stop hearing the app's event bus (they would answer this start's events),
     * and their presenters' requests end: one the stopped backend failed would go on to the next without a key.
     */
    public static void detachEarlierScreens() {
        for (Activity left : AppInitHelper.INSTANCE.getActivityStack()) {
            if (left instanceof BaseActivity) {
                ((BaseActivity) left).getSubscriptions().clear();
            }
            if (left instanceof MvpBaseActivity && ReflectionHelpers.getField(left, "mPresenter") instanceof BaseHttpPresenter) {
                ((BaseHttpPresenter<?>) ReflectionHelpers.getField(left, "mPresenter")).mSubscriptions.clear();
            }
        }
    }

    /**
     * Runs the main looper beside the app's network threads, in real time, for at most millis, and
     * sets up each activity the app starts (appended to screens); stops early once the top one is an
     * instance of until (when given).
     */
    public static void follow(List<Activity> screens, long millis, Class<? extends Activity> until) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && (until == null || !until.isInstance(screens.get(screens.size() - 1)))) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                screens.add(Robolectric.buildActivity(activityClass(next), next).setup().get());
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> texts(View view, List<String> texts) {
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
