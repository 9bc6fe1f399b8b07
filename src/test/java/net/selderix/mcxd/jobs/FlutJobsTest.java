package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.idlefish.flutterboost.FlutterBoostPlugin;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import backend.ShopBackend;
import kotlin.Pair;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.ui.module.customer.CustomerCreateActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.flutter.base.MapParams;
import net.selderix.mcxd.ui.module.flutter.helper.FlutterMethodHandlerHelper;
import net.selderix.mcxd.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.observers.TestObserver;

/** FLUT: the Flutter container, its route table and its method channels, driven from the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class FlutJobsTest {
    private static final String SYSTEM = "com.solriro.flutter/system";

    @Test
    public void flut1_jumpOpensContainerOnTheRoute() {
        FlutterContainerActivity host = FlutterHost.open("/more");
        Map<String, Object> params = Collections.singletonMap("id", 7);

        FlutterContainerActivity.jumpFlutterContainerActivity(host, new MapParams(new Pair<>("/customer_detail", params)));

        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(FlutterContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/customer_detail", next.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }

    @Test
    public void flut1_poppedPageHandsItsArgumentsBackToThePageThatOpenedIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerCreateActivity.class).putExtra("CUSTOMER_TYPE", 1);
            CustomerCreateActivity form = Robolectric.buildActivity(CustomerCreateActivity.class, intent).setup().get();
            FlutterHost.idle();
            form.findViewById(R.id.et_staff).performClick();
            ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
            FlutterContainerActivity page = Robolectric.buildActivity(FlutterContainerActivity.class, picker.intent).setup().get();

            // Dart pops the staff picker with the chosen staff member
            HashMap<String, Object> chosen = new HashMap<>();
            chosen.put("id", "7");
            chosen.put("name", "Rita Lopes");
            HashMap<String, Object> result = new HashMap<>();
            result.put("key", "client_staff");
            result.put("params", new ArrayList<>(Collections.singletonList(chosen)));
            Map<String, Object> pop = new HashMap<>();
            pop.put("pageName", page.getUrl());
            pop.put("arguments", result);
            FlutterHost.dart().deliver(FlutterBoostPlugin.CHANNEL, "popRoute", pop);
            FlutterHost.idle();
            assertTrue(page.isFinishing());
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

        Intent next = FlutterHost.push("pushFlutterRoute", "/goods_list", new HashMap<>());

        assertEquals(FlutterContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/goods_list", next.getStringExtra(FlutterBoostActivity.EXTRA_URL));
    }

    @Test
    public void flut3_reportEntranceShowsOrHidesTheTab() {
        FlutterHost.open("/more");
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();

        FlutterHost.dart().deliver(SYSTEM, "report/entrance", Collections.singletonMap("show", 1));
        FlutterHost.dart().deliver(SYSTEM, "report/entrance", Collections.singletonMap("show", 0));

        assertEquals(100600, events.values().get(0).getEventCode());
        assertEquals(100601, events.values().get(1).getEventCode());
    }

    @Test
    public void flut4_moreTabHearsTheNoticeCountFromDart() {
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();

        FlutterHost.dart().deliver("com.solriro.flutter/more", "noticeTotalNum", new HashMap<>(Collections.singletonMap("totalNum", 3)));

        BaseEvent<?> event = events.values().get(events.values().size() - 1);
        assertEquals(200024, event.getEventCode());
        assertEquals(3, event.getData());
    }

    @Test
    public void flut5_systemChannelKeepsConsoleValues() {
        FlutterHost.open("/more");
        Map<String, String> value = new HashMap<>();
        value.put("key", "console.env");
        value.put("value", "staging");

        FlutterHost.dart().deliver(SYSTEM, "GMSP_PULL", new HashMap<>(value));
        DartExecutor.Reply reply = FlutterHost.dart().deliver(SYSTEM, "GMSP_GET", new HashMap<>(Collections.singletonMap("key", "console.env")));

        assertEquals("staging", ((Map<?, ?>) reply.value).get("value"));
    }

    @Test
    public void flut6_loggedInAgainWithoutRefreshOnlyClosesTheLoginPage() {
        FlutterContainerActivity login = FlutterHost.open("/login");

        FlutterHost.dart().deliver("com.solriro.flutter/login", "checkToMainPage", new HashMap<>());
        FlutterHost.idle();
        FlutterHost.lastSent("com.solriro.flutter/base", "getUserData").reply
                .success("{\"token\":\"port-key\",\"mask_token\":\"mask\",\"isDemo\":\"0\",\"companyId\":12,\"staffId\":34}");

        assertTrue(login.isFinishing());
        assertEquals("mask", DataManager.getInstance().getMaskToken());
        assertEquals(1, ((Map<?, ?>) FlutterHost.lastSent("com.solriro.flutter/base", "userValidity").arguments()).get("login"));
    }

    @Test
    public void flut7_textSizeChangeReachesDart() {
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeTextSize(1.5f);

        DartExecutor.SentMessage sent = FlutterHost.lastSent("com.solriro.flutter/base", "setFontScale");
        assertNotNull(sent);
        assertEquals(1.5, (Double) ((Map<?, ?>) sent.arguments()).get("fontScale"), 1e-6);
    }

    @Test
    public void flut8_userDataFromDartBecomesTheKey() {
        Map<String, Object> data = Collections.singletonMap("token", "key-from-dart");

        DartExecutor.Reply reply = FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_data_object",
                new HashMap<>(Collections.singletonMap("data", new HashMap<>(data))));

        assertEquals("1", reply.value);
        assertEquals("key-from-dart", DataManager.getInstance().getKey());
    }
}
