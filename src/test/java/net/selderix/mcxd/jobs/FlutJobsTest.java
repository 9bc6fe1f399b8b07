/*
 * Robolectric tests that play the Dart side of the app: each one delivers method calls on the
 * engine's DartExecutor through FlutterHost and checks how native code reacts. The reactions
 * checked are started intents and activity results, RxBus events, values kept in DataManager or
 * MainFunctionManager, and messages native sends back to Dart, found with FlutterHost.lastSent.
 * Static singletons keep their state across tests in the same JVM, so some tests reset a field or
 * note how many messages were sent before they act. FlutterHost.idle runs the main looper after a
 * delivery, because several handlers post their work instead of running it at once.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;
import kotlin.Pair;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.SDKHelper;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.ui.module.customer.CustomerCreateActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.flutter.base.MapParams;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.ui.module.main.Function;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.MainFunctionManager;
import net.selderix.mcxd.ui.module.main.cart.ShopcartShopSelectActivity;
import net.selderix.mcxd.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.observers.TestObserver;

/** The Flutter container, its route table and its method channels, driven from the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class FlutJobsTest {
    /**
     * The general method channel that several tests call.
     */
    private static final String SYSTEM = "com.solriro.flutter/system";

    @Test
    public void flut1_jumpOpensContainerOnTheRoute() {
        FlutterContainerActivity host = FlutterHost.open("/more");
        Map<String, Object> params = Collections.singletonMap("id", 7);

        // MapParams pairs the route with its parameters; only the route is checked, through the
        // started intent's EXTRA_URL extra.
        FlutterContainerActivity.jumpFlutterContainerActivity(host, new MapParams(new Pair<>("/customer_detail", params)));

        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(FlutterContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/customer_detail", next.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }

    @Test
    public void flut1_poppedPageHandsItsArgumentsBackToThePageThatOpenedIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // The customer form is opened as a customer of type 1, with a backend answering its
            // startup requests.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class).putExtra("CUSTOMER_TYPE", 1);
            CustomerCreateActivity form = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
            // Runs what the form posted while it was being set up.
            FlutterHost.idle();
            // Tapping the staff field starts the staff picker for a result.
            form.findViewById(R.id.et_staff).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
            // The page is built from the picker's own intent, so its URL is the one the popRoute
            // message below names.
            FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class, picker.intent).setup().get();

            // Dart pops the staff picker with the chosen staff member
            HashMap<String, Object> chosen = new HashMap<>();
            chosen.put("id", "7");
            chosen.put("name", "Rita Lopes");
            HashMap<String, Object> result = new HashMap<>();
            // The form recognises the result by its key "client_staff" and reads the chosen staff
            // member's name from the first entry of params.
            result.put("key", "client_staff");
            result.put("params", new ArrayList<>(Collections.singletonList(chosen)));
            Map<String, Object> pop = new HashMap<>();
            // popRoute closes the container whose URL matches pageName.
            pop.put("pageName", page.getUrl());
            pop.put("arguments", result);
            FlutterHost.dart().deliver(FlutterBoostPlugin.CHANNEL, "popRoute", pop);
            FlutterHost.idle();
            assertTrue(page.isFinishing());
            // Robolectric does not pass results between activities by itself, so the page's result
            // code and intent are handed to the form by hand.
            shadowOf(form).receiveResult(picker.intent,
                    shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

            assertEquals("Rita Lopes", ((EditText) form.findViewById(R.id.et_staff)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void flut2_flutterRouteWithoutNativePageOpensContainer() {
        FlutterHost.open("/more");

        // A route with no native page falls through to a new Flutter container on the same URL.
        Intent next = FlutterHost.push("pushFlutterRoute", "/goods_list", new HashMap<>());

        assertEquals(FlutterContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/goods_list", next.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }

    @Test
    public void flut3_reportEntranceShowsOrHidesTheTab() {
        FlutterHost.open("/more");
        // Subscribing before the deliveries lets the observer record both events in the order they
        // were posted.
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();

        FlutterHost.dart().deliver(SYSTEM, "report/entrance", Collections.singletonMap("show", 1));
        FlutterHost.dart().deliver(SYSTEM, "report/entrance", Collections.singletonMap("show", 0));

        // show 1 posts event 100600 and show 0 posts 100601.
        assertEquals(100600, events.values().get(0).getEventCode());
        assertEquals(100601, events.values().get(1).getEventCode());
    }

    @Test
    public void flut4_moreTabHearsTheNoticeCountFromDart() {
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();

        DartExecutor.Reply reply = FlutterHost.dart().deliver("com.solriro.flutter/more", "noticeTotalNum", new HashMap<>(Collections.singletonMap("totalNum", 3)));

        // The most recent event is taken, not the first one the observer recorded.
        BaseEvent<?> event = events.values().get(events.values().size() - 1);
        assertEquals(200024, event.getEventCode());
        // The count arrives as the Integer that Dart sent in totalNum.
        assertEquals(3, event.getData());
        assertEquals("success", reply.status); // Dart's await of the call ends
    }

    @Test
    public void flut5_systemChannelKeepsConsoleValues() {
        FlutterHost.open("/more");
        Map<String, String> value = new HashMap<>();
        value.put("key", "console.env");
        value.put("value", "staging");

        // GMSP_PULL stores the value under its key; GMSP_GET answers with a map whose value entry
        // holds it.
        FlutterHost.dart().deliver(SYSTEM, "GMSP_PULL", new HashMap<>(value));
        DartExecutor.Reply reply = FlutterHost.dart().deliver(SYSTEM, "GMSP_GET", new HashMap<>(Collections.singletonMap("key", "console.env")));

        assertEquals("staging", ((Map<?, ?>) reply.value).get("value"));
    }

    @Test
    public void flut6_loggedInAgainWithoutRefreshOnlyClosesTheLoginPage() {
        FlutterContainerActivity login = FlutterHost.open("/login");

        // checkToMainPage makes native ask Dart for the user data on the base channel.
        FlutterHost.dart().deliver("com.solriro.flutter/login", "checkToMainPage", new HashMap<>());
        FlutterHost.idle();
        // Plays Dart's answer to that pending request with a user JSON that includes a mask token.
        FlutterHost.lastSent("com.solriro.flutter/base", "getUserData").reply
                .success("{\"token\":\"port-key\",\"mask_token\":\"mask\",\"isDemo\":\"0\",\"companyId\":12,\"staffId\":34}");

        assertTrue(login.isFinishing());
        assertEquals("mask", DataManager.getInstance().getMaskToken());
        // After taking the user data, native tells Dart the login is valid with login set to 1.
        assertEquals(1, ((Map<?, ?>) FlutterHost.lastSent("com.solriro.flutter/base", "userValidity").arguments()).get("login"));
    }

    @Test
    public void flut7_textSizeChangeReachesDart() {
        // Called directly on the base handler, as a native text size change would do.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeTextSize(1.5f);

        DartExecutor.SentMessage sent = FlutterHost.lastSent("com.solriro.flutter/base", "setFontScale");
        assertNotNull(sent);
        // The scale reaches Dart as a Double, so it is compared within 1e-6.
        assertEquals(1.5, (Double) ((Map<?, ?>) sent.arguments()).get("fontScale"), 1e-6);
    }

    @Test
    public void flut8_userDataFromDartBecomesTheKey() {
        Map<String, Object> data = Collections.singletonMap("token", "key-from-dart");

        DartExecutor.Reply reply = FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_data_object",
                new HashMap<>(Collections.singletonMap("data", new HashMap<>(data))));

        // The reply "1" acknowledges the data, and its token becomes DataManager's key.
        assertEquals("1", reply.value);
        assertEquals("key-from-dart", DataManager.getInstance().getKey());
    }

    @Test
    public void flut9_webViewOnTheMainEngineLoadsDartsUrlAndTheTabBarAnswers() {
        FlutterContainerActivity page = FlutterHost.open("/more");
        // The web view factory is registered on FlutterBoost's engine; view id 31 gives the view
        // its own channel, webview_31.
        PlatformView view = FlutterBoost.instance().getEngine().getPlatformViewsController().getRegistry()
                .getFactory("net.zennelia.net/webview").create(page, 31, new HashMap<>());
        Map<String, Object> load = new HashMap<>();
        load.put("url", "http://127.0.0.1/web/help");
        load.put("hasCache", true);
        load.put("isLocal", false);
        // params are appended to the URL as a query, so shop 7 gives "?shop=7".
        load.put("params", Collections.singletonMap("shop", "7"));

        DartExecutor.Reply loaded = FlutterHost.dart().deliver("net.zennelia.net/webview_31", "loadUrl", load);
        // The tab bar answers a style request with the show value it was sent.
        DartExecutor.Reply style = FlutterHost.dart().deliver("com.solriro.flutter/tabbar", "style", Collections.singletonMap("show", 1));

        assertEquals("success", loaded.status);
        assertEquals("http://127.0.0.1/web/help?shop=7", shadowOf((WebView) view.getView()).getLastLoadedUrl());
        assertEquals(1, style.value);
    }

    /** The report tab comes back on the main screen when Dart shows its entrance again. */
    @Test
    public void flut3_mainScreenHidesAndShowsTheReportTab() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            main = OrdJobsTest.mainScreen(); // its start's answer rebuilds the tabs from the server's menu

            // Hiding comes first so that showing can be seen to restore the tab; idle lets the
            // main screen rebuild its tabs.
            FlutterHost.dart().deliver(SYSTEM, "report/entrance", Collections.singletonMap("show", 0));
            FlutterHost.idle();
            assertFalse(MainFunctionManager.INSTANCE.isContainFunction(Function.REPORT));
            FlutterHost.dart().deliver(SYSTEM, "report/entrance", Collections.singletonMap("show", 1));
            FlutterHost.idle();
            assertTrue(MainFunctionManager.INSTANCE.isContainFunction(Function.REPORT));
        } finally {
            MainJobsTest.close(main, backend);
        }
    }

    /** Before the privacy terms are agreed the sign-in SDK is not set up: one-tap login is off, not an error. */
    @Test
    public void flut6_canFastestLoginAnswersItsStatusBeforeThePrivacyTerms() {
        SDKHelper.mAlicomAuthHelper = null; // as on a first start (an earlier test in this JVM may have agreed)
        FlutterHost.open("/login");

        DartExecutor.Reply reply = FlutterHost.dart().deliver("com.solriro.flutter/login", "canFastestLogin", (Object) null);

        // Even without the SDK, the call answers success with status 0 rather than an error.
        assertEquals("success", reply.status);
        assertEquals(0, ((Map<?, ?>) reply.value).get("status"));
    }

    /** The staff centre's view, made on the engine the app set up before any Flutter page, listens on its scroll channel. */
    @Test
    public void flut7_staffCentreViewHearsTheScrollChannelOfItsEngine() {
        // A fresh engine apart from FlutterBoost's, set up with the app's own engine
        // initialisation.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        AppInitHelper.INSTANCE.initFlutterEngine(engine); // as FlutterBoost's setup does with the engine it makes
        engine.getPlatformViewsController().getRegistry().getFactory("net.zennelia.net/userCenter")
                .create(RuntimeEnvironment.getApplication(), 1, new HashMap<>());

        DartExecutor.Reply reply = engine.getDartExecutor().deliver("com.solriro.flutter/scroll", "state", true);

        // The status is anything but "notImplemented" only when a handler listens on that channel
        // of this engine.
        assertNotEquals("notImplemented", reply.status);
    }

    /** A setting changed on a native screen reaches Dart as an increment of its data object. */
    @Test
    public void flut8_nativeSettingChangeIsSentToDart() {
        ShopcartShopSelectActivity screen = Robolectric.buildActivity(ShopcartShopSelectActivity.class).setup().get();
        // Messages sent before the click are skipped by counting them first.
        int before = FlutterHost.dart().getSentMessages().size();
        // The click toggles the box, so the value expected is the opposite of its current state.
        boolean remember = !screen.checkBox.isChecked();

        screen.checkBox.performClick();
        FlutterHost.idle();

        List<Object> sent = new ArrayList<>();
        for (DartExecutor.SentMessage message : FlutterHost.dart().getSentMessages().subList(before, FlutterHost.dart().getSentMessages().size())) {
            // Only increments of the user setting object on the data update channel count.
            if (message.channel.equals("com.solriro.flutter/dataIncreaseUpdate") && "user_setting_object".equals(message.method())) {
                sent.add(((Map<?, ?>) message.arguments()).get("shop_switch_remember"));
            }
        }
        // The first such message after the click must carry "1" or "0" to match the new state.
        assertEquals(remember ? "1" : "0", sent.get(0));
    }
}
