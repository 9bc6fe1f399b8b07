/*
 * Tests two ways into the app's customer service and push handling with Robolectric. A Flutter
 * route asks Dart for the staff's phone before the chat opens, and an opened JPush notification of
 * an order either reaches the main screen as an event or starts the app. The tests share
 * process-wide state: RxBus events caught by a TestObserver, MMKVHelper's key store and
 * AppInitHelper's activity stack. openPush agrees to the privacy terms, calls the message service
 * the manifest declares, and then removes the privacy key again.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.HashMap;
import java.util.List;

import backend.ShopBackend;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.reactivex.observers.TestObserver;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.start.StartActivity;
import net.selderix.mcxd.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Customer service. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void chat1_customerServiceRouteAsksDartForPhoneThenOpensChat() {
        FlutterHost.open("/more");
        // The observer subscribes before the route is pushed, so the event posted while Dart's
        // reply is handled is caught.
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();

        FlutterHost.pushNative("/customer_service", new HashMap<>());
        DartExecutor.SentMessage ask = FlutterHost.lastSent("com.solriro.flutter/base", "get");
        // Answering Dart's "get" call with this account JSON stores the phone in MMKV and posts
        // event 100035.
        ask.reply.success("{\"account\":{\"phone\":\"13800000000\"}}");

        assertEquals("staffInfo", ask.arguments());
        assertEquals("13800000000", MMKVHelper.INSTANCE.getBindPhone());
        // Only the last event is checked, because other posts may come earlier on the shared bus.
        assertEquals(100035, events.values().get(events.values().size() - 1).getEventCode());
    }

    @Test
    public void chat2_openedPushOfAnOrderLeadsToItsDetail() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();
        try {
            openPush("{\"type\":\"15\",\"doc_id\":\"88\",\"doc_number\":\"SO-88\"}");
        } finally {
            main.destroy();
            // the main screen's start set the base-data alarm
            UpdateBaseDataManager.getInstance().stop();
            backend.stop();
        }

        // A type 15 push with doc_id 88 and doc_number SO-88 is expected to end as event 100315
        // carrying the Tuple2 ("88", "SO-88").
        BaseEvent<?> event = events.values().get(events.values().size() - 1);
        assertEquals(100315, event.getEventCode());
        Tuple2<?, ?> doc = (Tuple2<?, ?>) event.getData();
        assertEquals("88", doc._1);
        assertEquals("SO-88", doc._2);
    }

    @Test
    public void openedPushBeforeTheMainScreenStartsTheApp() throws Exception {
        // no screen open (the screens of earlier tests in this JVM are gone)
        AppInitHelper.INSTANCE.getActivityStack().clear();
        // With the activity stack empty there is no main screen to take the event, so the push is
        // expected to start StartActivity instead.
        openPush("{\"type\":\"15\",\"doc_id\":\"88\",\"doc_number\":\"SO-88\"}");

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens a push as JPush does once the privacy terms are agreed: through the service the manifest declares. */
    private static void openPush(String extras) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppInitHelper.INSTANCE.agreePrivacy();
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = extras;
        try {
            // The service is looked up through the JPush message action with the app's package as
            // category. The first match is built by reflection, and an empty result fails at
            // get(0) with an IndexOutOfBoundsException.
            List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                    new Intent("cn.jpush.android.intent.SERVICE_MESSAGE").addCategory(app.getPackageName()), 0);
            ((JPushMessageService) Class.forName(services.get(0).serviceInfo.name).newInstance()).onNotifyMessageOpened(app, message);
        } finally {
            // MMKVHelper keeps its KV store across tests: later tests start before the agreement again
            MMKVHelper.INSTANCE.removeKey("privacy", false);
        }
    }
}
