package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.reactivex.observers.TestObserver;
import cn.jpush.android.api.NotificationMessage;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.bean.Tuple2;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.jpush.PushMessageService;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** CHAT: customer service. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @Test
    public void chat1_customerServiceRouteAsksDartForPhoneThenOpensChat() {
        FlutterHost.open("/more");
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();

        FlutterHost.pushNative("/customer_service", new HashMap<>());
        DartExecutor.SentMessage ask = FlutterHost.lastSent("com.solriro.flutter/base", "get");
        ask.reply.success("{\"account\":{\"phone\":\"13800000000\"}}");

        assertEquals("staffInfo", ask.arguments());
        assertEquals("13800000000", MMKVHelper.INSTANCE.getBindPhone());
        assertEquals(100035, events.values().get(events.values().size() - 1).getEventCode());
    }

    @Test
    public void chat2_openedPushOfAnOrderLeadsToItsDetail() {
        AppInitHelper.INSTANCE.agreePrivacy();
        TestObserver<BaseEvent> events = RxBus.getInstance().toObservable(BaseEvent.class).test();
        NotificationMessage message = new NotificationMessage();
        message.notificationExtras = "{\"type\":\"15\",\"doc_id\":\"88\",\"doc_number\":\"SO-88\"}";

        try {
            new PushMessageService().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
        } finally {
            // MMKVHelper keeps its KV store across tests: later tests start before the agreement again
            MMKVHelper.INSTANCE.removeKey("privacy", false);
        }

        BaseEvent<?> event = events.values().get(events.values().size() - 1);
        assertEquals(100315, event.getEventCode());
        Tuple2<?, ?> doc = (Tuple2<?, ?>) event.getData();
        assertEquals("88", doc._1);
        assertEquals("SO-88", doc._2);
    }
}
