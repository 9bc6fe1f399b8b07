package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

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
        FlutterHost.screen(next, WebActivity.class);
    }

    @Test
    public void web3_systemBrowserRouteHandsTheAddressToTheSystem() {
        FlutterHost.open("/more");
        Map<String, Object> args = new HashMap<>();
        args.put("host", "https://shop.example/about");

        Intent next = FlutterHost.pushNative("/system_browser", args);

        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(Uri.parse("https://shop.example/about"), next.getData());
    }
}
