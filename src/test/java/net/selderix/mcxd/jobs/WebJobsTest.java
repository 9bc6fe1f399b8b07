/*
 * Drives the native web screen and the system hand-offs reached from Flutter routes under
 * Robolectric: each test opens a Dart page with FlutterHost, then pushes a native route or
 * delivers a channel message, and checks the Intent that was started or the address the screen's
 * web view loaded. Tests that need server data log in with CartJobsTest.startLoggedIn and stop
 * that backend in their own finally block, because the class has no @After. loaded reads the
 * view's last URL, and read fetches that URL over HTTP so the checks see the page as the server
 * renders it.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.ShopBackend;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.ConstantKeyManager;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** In-app web pages and the system browser. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    @Test
    public void web1_nativeWebviewRouteOpensThePage() {
        FlutterHost.open("/more");
        Map<String, Object> args = new HashMap<>();
        args.put("host", "http://127.0.0.1:9/help/index.html");

        // pushNative hands back the Intent the route started, and the host argument becomes its
        // WEB_URL extra unchanged.
        Intent next = FlutterHost.pushNative("/native_webview", args);

        assertEquals("http://127.0.0.1:9/help/index.html", next.getStringExtra("WEB_URL"));
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void web1_orderPageOfTheStartupShowsTheOrdersLinesAndTotal() throws Exception {
        // This backend belongs to this test only, and the finally below stops it even when an
        // assertion fails.
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            OrdJobsTest.startUp();
            FlutterHost.open("/more");
            Map<String, Object> args = new HashMap<>();
            args.put("id", "9001");
            args.put("number", "S-0001");
            args.put("type", "");
            WebActivity page = FlutterHost.screen(FlutterHost.pushNative("/doc_detail_air", args), WebActivity.class);
            String url = loaded(page);

            // The path is built from the id, not the number: id 9001 gives /web/doc_detail/9001,
            // and S-0001 appears only inside the served HTML.
            assertEquals("/web/doc_detail/9001", Uri.parse(url).getPath());
            // The page is fetched again over HTTP, so these checks see the server's markup and not
            // the view's rendering.
            String html = read(url);
            assertTrue(html, html.contains("#S-0001"));
            assertTrue(html, html.contains("Linen shirt (LS-01)</td><td>White / S</td><td>1 x 39.90"));
            assertTrue(html, html.contains("White / M"));
            // 79.80 is twice the 39.90 unit price.
            assertTrue(html, html.contains("Total: 79.80"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void web1_shareButtonOfAPageSharesTheOrderOfItsShipment() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            OrdJobsTest.startUp();
            // a shipment of one white S of S-0001, as the part shipment sends it
            String shipment = Zennelia.Order().shipping(new Zennelia.ParamsBuilder().put("doc_id", "9001")
                    .put("shipping_info", "{\"1011\":1}").build()).blockingFirst().getShipping_id();
            FlutterHost.open("/more");
            Map<String, Object> args = new HashMap<>();
            args.put("id", "9001");
            args.put("number", "S-0001");
            args.put("type", "");
            WebActivity page = FlutterHost.screen(FlutterHost.pushNative("/doc_detail_air", args), WebActivity.class);
            // the page's script offers sharing, then names the shipment when the share button asks
            com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);
            // This scheme is caught by the client's URL override instead of being loaded, and it
            // turns on sharing for the save button clicked next.
            view.getWebViewClient().shouldOverrideUrlLoading(view, "obj-c::showOption::funcShare");
            page.findViewById(R.id.btn_save).performClick();
            // The save click evaluates JavaScript in the page, and the test answers that
            // evaluation's callback itself, as the page's script would, with the shipment id as
            // receiptsID.
            Shadows.shadowOf((android.webkit.WebView) view.getView()).getLastEvaluatedJavascriptCallback()
                    .onReceiveValue("{\"receiptsID\":\"" + shipment + "\"}");
            // the order's share goes to WeChat, which this device lacks
            String install = ConstantKeyManager.getInstance().getKeyText(R.string.option_installWXTip);
            // await polls until the latest toast shows the install tip that ConstantKeyManager
            // resolves, which shows the share got past the shipment lookup.
            CartJobsTest.await(() -> install.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void web1_smsLinkOfAPageLeavesThePageOpenOnADeviceWithoutSms() {
        WebActivity page = helpPage();
        // With checkActivities(true), Robolectric makes startActivity fail when no activity
        // resolves the intent, so the sms: link has no handler here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes sms: links
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);

        // A true result means the client handled the link itself, so the current page stays
        // loaded.
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "sms:+351910000001"));
    }

    @Test
    public void web1_linkOfAPageLoadsOnceWithItsQueryAsWritten() {
        WebActivity page = helpPage();
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);
        // %26 is an encoded "&" inside the value of q; decoding it would split the query into two
        // parameters.
        String link = "http://127.0.0.1:9/help/search.html?q=shirts%26ties"; // an "&" inside the query's value

        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, link));
        // The last address loaded must equal the link exactly, with %26 still encoded.
        assertEquals(link, loaded(page));
    }

    @Test
    public void web1_newWindowOfAPageOnAnotherSiteOpensWithoutTheSessionKey() {
        WebActivity page = helpPage();
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);
        // The part after newWindows:: is the address that the new web screen opens.
        view.getWebViewClient().shouldOverrideUrlLoading(view, "obj-c::newWindows::https://maps.example/shop");

        // The new screen's Intent comes from the application's shadow and is then built into a
        // WebActivity to read what it loaded.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String url = loaded(FlutterHost.screen(next, WebActivity.class));

        assertEquals("maps.example", Uri.parse(url).getHost());
        // No key query parameter may appear on an address whose host is another site.
        assertNull(url, Uri.parse(url).getQueryParameter("key"));
    }

    /** The address the web screen's view loaded. */
    /** The help page, opened in the web view from Dart's "more" page. */
    private static WebActivity helpPage() {
        // Uses the same native_webview route as the first test, so each caller gets a WebActivity
        // showing index.html.
        FlutterHost.open("/more");
        return FlutterHost.screen(FlutterHost.pushNative("/native_webview",
                new HashMap<>(Collections.singletonMap("host", "http://127.0.0.1:9/help/index.html"))), WebActivity.class);
    }

    /**
     * Reads the last loaded URL from the shadow of the Android WebView that the SDK view wraps.
     */
    static String loaded(WebActivity page) {
        com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);
        return Shadows.shadowOf((android.webkit.WebView) view.getView()).getLastLoadedUrl();
    }

    /** The page at url, as the server sends it. */
    static String read(String url) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void web1_pageOfAServerKeyIsFoundAmongTheDomainsDartSent() {
        FlutterHost.open("/more");
        // The map under "data" links the key "mall" to a base address, and the hostKey argument
        // below is looked up in it.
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

        // shareData writes the bytes to a file and starts a chooser that wraps an ACTION_SEND
        // intent.
        FlutterHost.dart().deliver("com.solriro.flutter/system", "shareData", args);

        Intent chooser = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file name is "name" with ".pdf" appended: statement-12 becomes statement-12.pdf.
        assertEquals("statement-12.pdf", file.getLastPathSegment());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The file lives under zenneliaShare in the app's external "share" directory when external
        // storage is emulated, and in its internal files directory otherwise.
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
        // Without a host argument, the route starts nothing and pushNative returns null.
        assertNull(FlutterHost.pushNative("/system_browser", new HashMap<>()));
    }
}
