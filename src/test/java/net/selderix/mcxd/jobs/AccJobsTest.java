package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.HashMap;

import backend.ShopBackend;
import com.idlefish.flutterboost.FlutterBoost;
import com.solriro.zennelia.common.utils.ClipboardUtils;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.bean.response.TurnoverResponse;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.remainwork.WorkTimeService;
import net.selderix.mcxd.ui.module.account.info.UserInfoActivity;
import net.selderix.mcxd.ui.module.account.login.LoginActivity;
import net.selderix.mcxd.ui.module.account.worktime.RemainWorkTimeActivity;
import net.selderix.mcxd.ui.module.common.SystemMaintenanceActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.util.Util;
import net.selderix.mcxd.ui.widget.ToolbarCompat;
import net.selderix.mcxd.ui.widget.refreshLayout.RefreshLayout;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.secret.SecretDoorActivity;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.account.BeanHistoryActivity;
import net.selderix.mcxd.ui.module.account.EmployeeTurnoverAdapter;
import net.selderix.mcxd.ui.module.account.SecurityActivity;
import net.selderix.mcxd.ui.module.common.CommonActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Account screens the Flutter pages open (the start and the licence-expired block are in StartJobsTest). */
@RunWith(RobolectricTestRunner.class)
public class AccJobsTest {

    @Test
    public void acc2_loginPageSwitchesToTheChosenPortAndOpensMain() {
        FlutterHost.open("/login");

        // The arguments go in a mutable HashMap carrying refresh "1". Handling this call leads the
        // native side to send getUserData to Dart over the base channel, and the test answers that
        // pending call.
        FlutterHost.dart().deliver("com.solriro.flutter/login", "checkToMainPage", new HashMap<>(Collections.singletonMap("refresh", "1")));
        // Idling first lets the handler send getUserData, so lastSent can find the call to answer.
        FlutterHost.idle();
        // From the reply, companyId 12 and staffId 34 become the local port "12_34", and the token
        // becomes the DataManager key, as asserted below.
        FlutterHost.lastSent("com.solriro.flutter/base", "getUserData").reply
                .success("{\"token\":\"port-key\",\"mask_token\":\"mask\",\"isDemo\":\"0\",\"companyId\":12,\"staffId\":34}");

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12_34", MMKVHelper.INSTANCE.getLocalPortStr());
        assertEquals("port-key", DataManager.getInstance().getKey());
    }

    @Test
    public void acc3_nativeDeviceLoginKeepsTheKeyForMain() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // logged out (as LoginHelper.loginOut leaves it), on a device that still logs in by its serial
            DataManager.getInstance().setKey("", true);
            // With an empty key, no local ports and needDeviceLogin set, the device serial is the
            // only way left to log in.
            SwitchStaffHelper.deleteAllLocalPort();
            MMKVHelper.INSTANCE.setNeedDeviceLogin(true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // The login screen finishing marks the end of the device login, after which it must
            // have started MainActivity.
            CartJobsTest.await(login::isFinishing);

            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertTrue(Zennelia.Account().getPortList(new Zennelia.ParamsBuilder().build()).blockingFirst().isSuccess());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void acc4_switchUserRouteOpensAccountWhoseUnbindReleasesTheDevice() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            PcreJobsTest.startup(); // the shop's type: a real shop, not a demo one
            FlutterHost.open("/more");
            // The /switch_user route must start UserInfoActivity, and FlutterHost.screen sets that
            // intent up as the account screen.
            UserInfoActivity account = FlutterHost.screen(FlutterHost.pushNative("/switch_user", new HashMap<>()), UserInfoActivity.class);
            // Switch staff is offered
            assertEquals(View.VISIBLE, ((ToolbarCompat) account.findViewById(R.id.toolbar)).getRightTextView().getVisibility());

            // Unbind asks for confirmation. Pressing the positive button of the latest dialog
            // confirms it, and an empty key marks the unbind as done.
            account.findViewById(R.id.btn_unbind).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            CartJobsTest.await(() -> DataManager.getInstance().getKey().isEmpty());

            // the stand-in no longer logs this device in
            assertFalse(Zennelia.Account().autoLogin(new Zennelia.ParamsBuilder()
                    .put("device_sn", Util.getDeviceUUID(RuntimeEnvironment.getApplication())).build()).blockingFirst().isSuccess());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void acc6_offDutyAlarmPromptsOnTheTopScreen() {
        // This first SecurityActivity only sits below the second, so the test can tell the top
        // screen from the one under it.
        Robolectric.buildActivity(SecurityActivity.class).setup();
        SecurityActivity top = Robolectric.buildActivity(SecurityActivity.class).setup().get();

        // the work-time alarm starts this service
        Robolectric.buildService(WorkTimeService.class).create().startCommand(0, 1);
        // The service raises a framework AlertDialog, which is why the prompt is typed
        // android.app.AlertDialog, unlike the androidx dialogs in the other tests.
        android.app.AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // the prompt is shown on the top screen, not under it
        assertSame(top, ((ContextWrapper) prompt.getContext()).getBaseContext());
        // Confirming the prompt must start RemainWorkTimeActivity from the top screen.
        // FlutterHost.idle runs the main looper so anything the click queued has run before the
        // check.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        FlutterHost.idle();

        assertEquals(RemainWorkTimeActivity.class.getName(), shadowOf(top).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acc8_archivedDataOpensMaintenanceScreenUntilRetryFindsItLifted() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            backend.store.maintain(10002, "Data archived", "The shop's old documents are being archived.");
            Zennelia.Account().getPortList(new Zennelia.ParamsBuilder().build()).blockingFirst();
            SystemMaintenanceActivity screen = FlutterHost.screen(
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), SystemMaintenanceActivity.class);
            assertEquals("Data archived", ((TextView) screen.findViewById(R.id.message_title)).getText().toString());
            assertEquals("The shop's old documents are being archived.", ((TextView) screen.findViewById(R.id.message_content)).getText().toString());

            // Clearing the maintenance state first means the retry's request succeeds and the
            // screen finishes.
            backend.store.maintain(0, null, null);
            screen.findViewById(R.id.retry).performClick();
            CartJobsTest.await(screen::isFinishing);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void acc10_copiedCommandOffersGoodsWarehousingPage() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        // Marks the privacy terms as read in MMKVHelper; the finally removes that "privacy" key
        // again.
        MMKVHelper.INSTANCE.readPrivacy();
        try {
            FlutterContainerActivity page = FlutterHost.open("/more");
            // The clipboard holds a command code. Regaining window focus makes the page show a
            // dialog, which is awaited and confirmed below.
            ClipboardUtils.copyText(RuntimeEnvironment.getApplication(), "GM4K7Q");

            page.onWindowFocusChanged(true);
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            FlutterHost.idle();

            Intent web = shadowOf(page).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            // The confirmed command leads to the import receipt page of document 9002, which
            // WebJobsTest loads so its HTML can be read.
            assertTrue(web.getStringExtra("WEB_URL").endsWith("/web/import_receipt_order?doc_id=9002"));
            // the page lists the document's lines
            String html = WebJobsTest.read(WebJobsTest.loaded(FlutterHost.screen(web, WebActivity.class)));
            assertTrue(html, html.contains("Chino trousers (CH-02)</td><td>Navy / M</td><td>1 x 59.00"));
        } finally {
            // MMKVHelper keeps its KV store across tests: later tests start before the agreement again
            MMKVHelper.INSTANCE.removeKey("privacy", false);
            backend.stop();
        }
    }

    @Test
    public void acc13_staffCentreShowsTheStaffMembersSales() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            FlutterContainerActivity more = FlutterHost.open("/more");
            // the MORE page embeds the staff centre as a platform view
            View centre = FlutterBoost.instance().getEngine().getPlatformViewsController().getRegistry()
                    .getFactory("net.zennelia.net/userCenter").create(more, 1, new HashMap<>()).getView();
            // Waiting until R.id.content is visible keeps the count checks from reading the view
            // before it is shown.
            CartJobsTest.await(() -> centre.findViewById(R.id.content).getVisibility() == View.VISIBLE);

            // the seeded manager sold both seeded orders, on two days
            assertEquals("2", ((TextView) centre.findViewById(R.id.staff_accumulated_order_numbers)).getText().toString());
            assertEquals("2", ((TextView) centre.findViewById(R.id.staff_accumulated_working_days)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void acc7_securityRouteOpensLockSettings() {
        FlutterHost.open("/more");

        // The /security route's screen is set up and must still be open rather than finishing at
        // once.
        SecurityActivity security = FlutterHost.screen(FlutterHost.pushNative("/security", new HashMap<>()), SecurityActivity.class);

        assertFalse(security.isFinishing());
    }

    @Test
    public void acc9_debuggerOnLoginChannelOpensSecretDoor() {
        FlutterHost.open("/login");

        // Dart awaits the call: it is answered
        assertEquals("success", FlutterHost.dart().deliver("com.solriro.flutter/login", "debugger", (Object) null).status);

        // The debugger call must start SecretDoorActivity, and FlutterHost.screen sets that intent
        // up.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FlutterHost.screen(next, SecretDoorActivity.class);
    }

    @Test
    public void acc2_logoutOnTheLoginChannelUploadsTheCartBeforeTheKeyGoes() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            PcreJobsTest.startup(); // the shop's type: a real shop, not a demo one
            // The key is read before logout, because the uploaded cart is looked up under it once
            // the DataManager key is empty.
            String key = DataManager.getInstance().getKey();
            FlutterHost.open("/login");
            FlutterHost.dart().deliver("com.solriro.flutter/login", "loginOut", (Object) null);
            // An empty key marks the logout as done. The databox read below then shows whether the
            // cart was uploaded under the old key.
            CartJobsTest.await(() -> DataManager.getInstance().getKey().isEmpty());

            // the device's cart reached the cloud under the key it had
            assertNotNull(Zennelia.Account().getCartData(backend.databoxUrl() + "/api/data/get", new Zennelia.ParamsBuilder()
                    .put("key", key).put("keys", "[\"shoppingCartData\"]").build()).blockingFirst().getList().get("shoppingCartData"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void acc11_chartDetailsRouteOpensTurnoverList() {
        FlutterHost.open("/more");

        Intent next = FlutterHost.pushNative("/chart_details", new HashMap<>(Collections.singletonMap("navTitle", "Turnover")));

        Bundle bundle = next.getBundleExtra("EXTRA_BUNDLE");
        // The route builds a CommonActivity intent whose bundle carries 774 as COMMON_FRAGMENT_ID
        // and passes navTitle on as COMMON_TITLE.
        assertEquals(774, bundle.getInt("COMMON_FRAGMENT_ID"));
        assertEquals("Turnover", bundle.getString("COMMON_TITLE"));
        assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void acc11_turnoverListShowsTheSaleMadeSinceOnRefresh() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Bundle bundle = new Bundle();
            bundle.putInt("COMMON_FRAGMENT_ID", 774);
            bundle.putString("COMMON_TITLE", "Turnover");
            // The screen is started with the same bundle the chart_details route builds, without
            // going through Flutter.
            CommonActivity screen = Robolectric.buildActivity(CommonActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    CommonActivity.class).putExtra("EXTRA_BUNDLE", bundle)).setup().get();
            RecyclerView list = screen.findViewById(R.id.lv);
            // the seeded manager (Ana, 11) sold S-0001 and S-0002
            CartJobsTest.await(() -> turnover(list) > 0);
            // 138.8 is the summed turnover of the two seeded sale days.
            assertEquals(138.8, turnover(list), 0.001);

            // she sells 59.00 more, and the list is pulled to refresh
            Zennelia.Order().add(new Zennelia.ParamsBuilder().put("type", "1").put("client_id", "502").put("seller_id", "11")
                    .put("order", "[{\"sku_id\":1022,\"quantity\":1,\"price\":59,\"unit_number\":1}]").build()).blockingFirst();
            ((RefreshLayout) screen.findViewById(R.id.refreshLayout)).startRefresh();
            // The order of one sku at 59 by seller 11 raises the sum to 138.8 + 59 = 197.8 after
            // the refresh. The wait ends only above 138.8 plus the assertions' tolerance, so a
            // list still showing the old sum keeps it waiting.
            CartJobsTest.await(() -> turnover(list) > 138.8 + 0.001);
            assertEquals(197.8, turnover(list), 0.001);
        } finally {
            backend.stop();
        }
    }

    /** The turnover of the days the list shows. */
    private static double turnover(RecyclerView list) {
        double sum = 0;
        // Before the adapter is attached the sum is 0, which keeps the first await waiting.
        if (list.getAdapter() != null) {
            for (TurnoverResponse.TurnoverOneDay day : ((EmployeeTurnoverAdapter) list.getAdapter()).getList()) {
                sum += day.turnover;
            }
        }
        return sum;
    }

    @Test
    public void acc12_beanRoutesOpenHistoryAndMall() {
        FlutterHost.open("/more");

        Intent history = FlutterHost.pushNative("/bean_list", new HashMap<>());
        Intent mall = FlutterHost.pushNative("/bean_mall", new HashMap<>());

        assertEquals(BeanHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL is the kept base URL with bean/bean_shopping_mall appended directly, with
        // no separator added.
        assertEquals(MMKVHelper.INSTANCE.getBaseUrl() + "bean/bean_shopping_mall", mall.getStringExtra("WEB_URL"));
    }
}
