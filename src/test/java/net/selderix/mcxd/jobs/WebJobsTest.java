package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** WEB: in-app web pages and the system browser. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void web1_nativeWebviewRouteOpensThePage() {
        FlutterHost.open("/more");
        Map<String, Object> args = new HashMap<>();
        args.put("host", "http://127.0.0.1:9/help/index.html");

        Intent next = FlutterHost.pushNative("/native_webview", args);

        assertEquals("http://127.0.0.1:9/help/index.html", next.getStringExtra("WEB_URL"));
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void web1_pageOfAServerKeyIsFoundAmongTheDomainsDartSent() {
        FlutterHost.open("/more");
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "server_domain_object",
                new HashMap<>(Collections.singletonMap("data", new HashMap<>(Collections.singletonMap("mall", "http://127.0.0.1:9")))));
        Map<String, Object> args = new HashMap<>();
        args.put("hostKey", "mall");
        args.put("url", "/import/stream");

        Intent next = FlutterHost.pushNative("/auto_webview", args);

        assertEquals("http://127.0.0.1:9/import/stream", next.getStringExtra("WEB_URL"));
    }

    @Test
    public void web3_systemBrowserRouteHandsTheAddressToTheSystem() {
        FlutterHost.open("/more");
        Map<String, Object> args = new HashMap<>();
        args.put("host", "https://shop.example/about");

        Intent next = FlutterHost.pushNative("/system_browser", args);

        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://shop.example/about"), next.getData());
        assertNull(FlutterHost.pushNative("/system_browser", new HashMap<>()));
    }
}
