package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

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
    public void web2_statementFromDartIsSharedAsAFile() throws Exception {
        FlutterHost.open("/statement");
        Map<String, Object> args = new HashMap<>();
        args.put("pdf", "%PDF-1.4 statement".getBytes("UTF-8"));
        args.put("name", "statement-12");

        FlutterHost.dart().deliver("com.solriro.flutter/system", "shareData", args);

        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("statement-12.pdf", file.getLastPathSegment());
        android.app.Application app = RuntimeEnvironment.getApplication();
        File dir = android.os.Environment.isExternalStorageEmulated() ? app.getExternalFilesDir("share") : app.getFilesDir();
        File saved = new File(dir, "zenneliaShare/statement-12.pdf");
        assertEquals("%PDF-1.4 statement", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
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
