package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.reactivex.observers.TestObserver;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
