/*
 * Robolectric tests drive what the MORE page opens: plugin settings, a language pack, the debug
 * tools and server switch, version updates, feedback capture and journal and log setup. Screens
 * are reached the way the app reaches them, by opening a route through FlutterHost and then
 * starting whatever activity that route or a plugin-row tap launched; tapPlugin and openPlugin
 * wrap that path for plugins. Tests that need a server start one through
 * CartJobsTest.startLoggedIn and stop it in a finally block. Stored settings, FileProvider's root
 * cache and the package-manager shadow are set before a test or reset after it. Background work is
 * awaited with CartJobsTest.await or FlutterHost.idle.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.solriro.common.alilog.AliLogManager;
import com.zennelia.multilanguage.manager.LanguageManager;
import backend.ShopBackend;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Guest;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.helper.JournalHelper;

import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.debug.ChangeServerActivity;
import net.selderix.mcxd.ui.module.debug.DebugActivity;
import net.selderix.mcxd.ui.module.feedback.TransparentEmptyActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import net.selderix.mcxd.service.appupdate.VersionUpdateService;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.PendingOrderActivity;
import net.selderix.mcxd.ui.module.main.PendingOrderPopup;
import net.selderix.mcxd.R;
import com.solriro.common.gmbase.bean.Plugin;
import net.selderix.mcxd.ui.module.plugin.PluginActivity;
import net.selderix.mcxd.ui.module.plugin.PluginDetailActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Plugin settings, developer tools, version page and feedback, as the MORE page opens them. */
@RunWith(RobolectricTestRunner.class)
public class SetJobsTest {

    @Test
    public void set1_pdaPluginSettingIsKeptForThePort() {
        // Switching the PDA toggle on the settings page must persist at once; the test reads the
        // stored flag right after setChecked, with no idle step between.
        PluginDetailActivity detail = openPlugin(-311);
        ((CompoundButton) detail.findViewById(R.id.switch_pda)).setChecked(true);

        assertTrue(MMKVHelper.INSTANCE.isPdaMode());
    }

    @Test
    public void set1_aTapAnywhereOnAnOptionRowChoosesIt() {
        ListView options = openPlugin(-312).findViewById(R.id.lv);
        View auto = options.getChildAt(0);
        // The touch lands three quarters of the way across the first row, away from the row's left
        // side, so the row itself must take the tap and not just a control on it.
        float x = auto.getLeft() + auto.getWidth() * 0.75f;
        float y = auto.getTop() + auto.getHeight() / 2f;
        // A hand-built down then up, 10 ms apart at the same point, is seen by the ListView as a
        // click on row 0.
        options.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        FlutterHost.idle();

        // Row 0 is the automatic option, and choosing it stores split mode 0.
        assertEquals(0, MMKVHelper.INSTANCE.getSplitMode());
    }

    @Test
    public void set1_recoverPendingPluginPageListsTheParkedCartAndRecoversIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            OrdJobsTest.startUp();
            // the walk-in guest's name, which the startup sync stores and pending rows fall back to
            Guest guest = new Guest();
            guest.company_name = "Walk-in";
            MMKVHelper.INSTANCE.setGuest(guest);
            Long parked = Shopcart.getInstance().current().getId();
            // Parking goes through the pending-order popup's network call, so the current cart
            // only changes once the server has answered.
            new PendingOrderPopup(Robolectric.buildActivity(PendingOrderActivity.class).setup().get()).pendOrderNet();
            // The cart id is captured before parking; a different current id afterwards means the
            // parked cart was replaced by a new one.
            CartJobsTest.await(() -> !parked.equals(Shopcart.getInstance().current().getId()));

            WebActivity page = FlutterHost.screen(tapPlugin(-313), WebActivity.class);
            String html = WebJobsTest.read(WebJobsTest.loaded(page));
            // The html is passed as the assertion message, so a failure prints the whole rendered
            // page.
            assertTrue(html, html.contains("<li>" + parked + ", parked "));
            // its link hands the recovery to the app, which answers the page once the carts are back
            com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);
            // The regex keeps only the first href whose value starts with obj-c; (?s) lets .* run
            // across line breaks. If no such link exists, replaceAll returns the whole html
            // unchanged and that text is what gets passed on.
            view.getWebViewClient().shouldOverrideUrlLoading(view, html.replaceAll("(?s).*href=\"(obj-c[^\"]*)\".*", "$1"));
            // The wrapping WebView's real Android view is what the shadow records evaluated
            // JavaScript on.
            android.webkit.WebView shown = (android.webkit.WebView) view.getView();
            CartJobsTest.await(() -> Shadows.shadowOf(shown).getLastEvaluatedJavascript() != null);
            // resultCode 0 in the callback is the answer the page gets once the carts are
            // recovered.
            assertEquals("javascript:nativeCallback('recovered',{\"resultCode\":\"0\"})", Shadows.shadowOf(shown).getLastEvaluatedJavascript());
        } finally {
            backend.stop();
        }
    }

    /** The plugin's settings page, opened from the MORE page's plugin list as a tap on its row does. */
    private static PluginDetailActivity openPlugin(int pluginId) {
        return FlutterHost.screen(tapPlugin(pluginId), PluginDetailActivity.class);
    }

    /** A tap on the plugin's row in the MORE page's plugin list; returns what it started. */
    private static Intent tapPlugin(int pluginId) {
        // The plugin list is pushed from the MORE route, so that route is opened first.
        FlutterHost.open("/more");
        PluginActivity plugins = FlutterHost.screen(FlutterHost.pushNative("/more_sales", new HashMap<>()), PluginActivity.class);
        ListView list = plugins.findViewById(R.id.lv);
        // The last row whose plugin id matches is the one clicked, so the requested plugin has to
        // be in the list.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Plugin) list.getAdapter().getItem(i)).getPluginId() == pluginId) {
                row = i;
            }
        }
        list.performItemClick(null, row, row);
        // getNextStartedActivity also removes that intent from the shadow's queue, so each tap's
        // intent is read once.
        return Shadows.shadowOf(plugins).getNextStartedActivity();
    }

    @Test
    public void set2_languagePackFromDartTranslatesNativeTexts() {
        // The language pack arrives on the data-sync channel as a map under data, from string key
        // to translated text.
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "language_object",
                new HashMap<>(Collections.singletonMap("data", new HashMap<>(Collections.singletonMap("public_save", "Speichern")))));

        assertEquals("Speichern", LanguageManager.getString("public_save"));
    }

    @Test
    public void set3_developerRouteOpensDebugTools() {
        FlutterHost.open("/more");

        // The test passes when the developer route starts DebugActivity; there is no further
        // assertion.
        FlutterHost.screen(FlutterHost.pushNative("/developer", new HashMap<>()), DebugActivity.class);
    }

    @Test
    public void set3_aServerPickedAndConfirmedBecomesTheAppsServer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // Plugin 114 carries the server list as a JSON array; the backend's own address is
            // entry 0 and the test server is entry 1.
            CartJobsTest.plugins(CartJobsTest.plugin(114, "[\"" + backend.baseUrl() + "\", \"https://test.store.example/index.php/\"]"));
            ListView servers = Robolectric.buildActivity(ChangeServerActivity.class).setup().get().findViewById(R.id.lv);
            // Position 1 picks the second server, which brings up a confirmation dialog.
            servers.performItemClick(null, 1, 1);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the current server answers the unbind, then the app keeps the chosen one
            CartJobsTest.await(() -> MMKVHelper.INSTANCE.getBaseUrl().equals("https://test.store.example/"));
        } finally {
            // Calling plugins with no arguments resets the plugin list so later tests do not see
            // plugin 114.
            CartJobsTest.plugins();
            backend.stop();
        }
    }

    @Test
    public void set4_versionPageLinksTheNewerPackageWhichIsDownloadedAndInstalled() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // A newer version is published with its note and package bytes; the bytes are checked
            // again once the download ends.
            backend.store.publish("2.75.0", "Faster sync", false, "package 2.75.0".getBytes("UTF-8"));
            // Each test has its own files dir, so FileProvider's cached roots are cleared before
            // the install file is shared.
            freshFileRoots();
            FlutterHost.open("/more");
            Intent next = FlutterHost.pushNative("/version", new HashMap<>());
            // The version route opens a web page at the stored base URL plus web/version_list.
            assertEquals(MMKVHelper.INSTANCE.getBaseUrl() + "web/version_list", next.getStringExtra("WEB_URL"));
            WebActivity page = FlutterHost.screen(next, WebActivity.class);
            String html = WebJobsTest.read(WebJobsTest.loaded(page));
            // the app's own version (2.74.4) is listed without a link
            assertTrue(html, html.contains("2.74.4 (2026-10-01): Order pages and cart badge</li>"));
            String link = html.replaceAll("(?s).*href=\"(obj-c::update::[^\"]*)\".*", "$1");
            // The update link carries the package URL after the obj-c::update:: prefix; for 2.75.0
            // it is the backend base with /index.php/ replaced by /packages/mcxd-2.75.0.apk.
            assertEquals(backend.baseUrl().replace("/index.php/", "/packages/mcxd-2.75.0.apk"), link.substring("obj-c::update::".length()));

            // without the permission to install packages, a tap on the link downloads nothing
            com.tencent.smtt.sdk.WebView view = page.findViewById(R.id.webkit);
            Application app = RuntimeEnvironment.getApplication();
            view.getWebViewClient().shouldOverrideUrlLoading(view, link);
            // With install permission off, the tap must start no service.
            assertNull(Shadows.shadowOf(app).getNextStartedService());
            Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            view.getWebViewClient().shouldOverrideUrlLoading(view, link);
            Intent download = Shadows.shadowOf(app).getNextStartedService();
            assertEquals(VersionUpdateService.class.getName(), download.getComponent().getClassName());
            // The started service is built from the captured intent and given one start command
            // (flags 0, start id 1), which runs the download.
            Robolectric.buildService(VersionUpdateService.class, download).create().startCommand(0, 1);
            CartJobsTest.await(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);

            Intent install = Shadows.shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The downloaded file lands in the app's external Downloads dir under a fixed name,
            // and its bytes must equal the published package.
            File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "zennelia.apk");
            assertEquals("package 2.75.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        } finally {
            // Install permission is set back to false so that tests that expect it off are not
            // affected.
            Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
            backend.stop();
        }
    }

    @Test
    public void set4_newerVersionWithALongerMinorPartShowsTheRedDot() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            backend.store.publish("2.100.0", "Faster sync", false, "package 2.100.0".getBytes("UTF-8"));
            // The offer for 2.100.0 is marked as already shown, so the red dot is the only sign of
            // the newer version. With the app at 2.74.4, the dot appears only if minor parts are
            // compared as numbers (100 > 74); compared as text, 100 would sort below 74.
            MMKVHelper.INSTANCE.setVersionDialog("2.100.0"); // its offer was shown before
            main = MainJobsTest.openMain();
            View dot = main.get().findViewById(R.id.version_red_dot);
            CartJobsTest.await(() -> dot.getVisibility() == View.VISIBLE);
        } finally {
            MainJobsTest.close(main, backend);
        }
    }

    @Test
    public void set4_startupOffersTheNewerVersionAndItsUpdateInstallsIt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        Application app = RuntimeEnvironment.getApplication();
        try {
            backend.store.publish("2.75.0", "Faster sync", true, "package 2.75.0".getBytes("UTF-8"));
            freshFileRoots();
            Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            // Install permission is granted before MainActivity starts, since the update in this
            // test must get through to the installer.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // the offer shows the version's note (beside the start's other dialogs)
            CartJobsTest.await(() -> offer("Faster sync") != null);
            AlertDialog offer = offer("Faster sync");

            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Accepting the update ends with the main screen finishing, which happens after the
            // installer is started.
            CartJobsTest.await(main::isFinishing);
            Intent install = Shadows.shadowOf(main).getNextStartedActivity();
            // MainActivity may start other activities first, so intents are skipped until the
            // ACTION_VIEW one that opens the package.
            while (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) {
                install = Shadows.shadowOf(main).getNextStartedActivity();
            }
            assertEquals("application/vnd.android.package-archive", install.getType());
        } finally {
            Shadows.shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
            OrdJobsTest.stopSyncs();
            backend.stop();
        }
    }

    /** FileProvider keeps the roots it read for the JVM's life, and each test has its own files dir. */
    private static void freshFileRoots() throws Exception {
        // sCache is a private static field, read by reflection; getDeclaredField throws if the
        // field is absent, which fails the test.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The shown dialog with this message, or null. */
    private static AlertDialog offer(String message) {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Only AlertDialogs that are still showing are checked; getShownDialogs also keeps
            // dialogs that were dismissed.
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView text = dialog.findViewById(android.R.id.message);
                // contentEquals compares the message's characters whatever CharSequence type the
                // TextView holds.
                if (text != null && message.contentEquals(text.getText())) {
                    return (AlertDialog) dialog;
                }
            }
        }
        return null;
    }

    @Test
    public void set6_mainScreenOpensTheJournalAndTheLogClientsOfTheServersLogStores() throws Exception {
        // The log map, native log type and journal flag are cleared first, so the await below can
        // only pass when startup sets them again.
        AliLogManager.INSTANCE.getLogMap().clear();
        MMKVHelper.INSTANCE.setAliNativeLogType("");
        MMKVHelper.INSTANCE.setFlutterJournalOpen(false);
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = OrdJobsTest.mainScreen();
        try {
            // the journal config comes from its fixed HTTPS address, through the proxy
            CartJobsTest.await(() -> AliLogManager.INSTANCE.getLogMap().containsKey("php-airuntranslated_keys")
                    && MMKVHelper.INSTANCE.isFlutterJournalOpen());

            assertTrue(AliLogManager.INSTANCE.getLogMap().containsKey("php-airapp_native"));
            // The native log type stored is the same key under which the native log client was
            // registered.
            assertEquals("php-airapp_native", MMKVHelper.INSTANCE.getAliNativeLogType());
        } finally {
            OrdJobsTest.close(screen);
            backend.stop();
        }
    }

    @Test
    public void set6_journalOfAFailedCallGoesToTheFlutterLog() {
        JournalHelper.INSTANCE.postToFlutterLog("order/add 500", UploadJournalType.JOURNAL_NET.getKey(), "d");
        // Idling lets the posted journal entry reach the channel before the last message sent on
        // it is read.
        FlutterHost.idle();

        Map<?, ?> log = (Map<?, ?>) FlutterHost.lastSent("com.solriro.flutter/log", "action_write").arguments();
        // The entry's text is looked for in the map's string form, so the check does not depend on
        // the map's key names.
        assertTrue(log.toString().contains("order/add 500"));
    }

    @Test
    public void set5_feedbackRouteStartsScreenCapture() {
        FlutterHost.open("/more");

        // The feedback route starts a transparent activity that begins screen capture; the test
        // passes when that activity is started.
        FlutterHost.screen(FlutterHost.pushNative("/feedback", new HashMap<>()), TransparentEmptyActivity.class);
    }
}
