package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.idlefish.flutterboost.FlutterBoost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;

import backend.ShopBackend;
import net.selderix.mcxd.Launch;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Guest;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.bean.PaymentTerm;
import net.selderix.mcxd.bean.response.LoginResponse;
import net.selderix.mcxd.bean.response.TagHistoryTemplateResponse;
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.account.expire.ExpireActivity;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.PendingOrderActivity;
import net.selderix.mcxd.ui.module.main.PendingOrderPopup;
import net.selderix.mcxd.ui.module.main.cart.BarCodeLabelTemplateActivity;
import net.selderix.mcxd.ui.module.main.cart.PaymentTermActivity;
import net.selderix.mcxd.ui.module.main.cart.PriceAdjustActivity;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The cart jobs (CART-n of the job inventory). */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /** The ANDROID_ID of the device the stand-in's shop has bound. */
    static final String REGISTERED_DEVICE = "5eed0000c0ffee01";

    /**
     * Starts the backend stand-in, points the app at it (base URL, databox domain) and logs the
     * registered device in the way StartPresenter.deviceLogin does.
     */
    static ShopBackend startLoggedIn() throws Exception {
        ShopBackend backend = ShopBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, REGISTERED_DEVICE);
        MMKVHelper.INSTANCE.setBaseUrl(backend.baseUrl());
        Zennelia.getInstance().setBaseUrl(backend.baseUrl());
        FlutterBoost.instance().getEngine().getDartExecutor().deliver("com.solriro.flutter/dataSync",
                "server_domain_object", Collections.singletonMap("data", Collections.singletonMap("databox", backend.databoxUrl())));
        LoginResponse login = Zennelia.Account()
                .autoLogin(new Zennelia.ParamsBuilder().put("device_sn", Util.getDeviceUUID(app)).build()).blockingFirst();
        SwitchStaffHelper.login(login.getKey(), login.getUserInfo().getId(), login.getUserInfo().getStaffId(), false);
        return backend;
    }

    /** Idles the main looper beside the app's io threads until done holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void cart2_priceAdjustUpStoresNegativeWholeOrderDiscount() {
        PriceAdjustActivity activity = Robolectric.buildActivity(PriceAdjustActivity.class).setup().get();
        activity.upRadioButton.setChecked(true);
        activity.priceEditText.setText("5");
        activity.findViewById(R.id.toolbar_leftImage).performClick();

        Order order = SessionHelper.INSTANCE.getOrder(Shopcart.getInstance().current().getId());
        assertEquals(1, order.getDiscountType());
        assertEquals(-5.0, order.getDiscount(), 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cart6_pendOrderSavesItOnServerAndDeleteFromListRemovesIt() throws Exception {
        ShopBackend backend = startLoggedIn();
        try {
            // the walk-in guest's name, which the startup sync stores and pending rows fall back to
            Guest guest = new Guest();
            guest.company_name = "Walk-in";
            MMKVHelper.INSTANCE.setGuest(guest);
            Long parked = Shopcart.getInstance().current().getId();
            PendingOrderActivity host = Robolectric.buildActivity(PendingOrderActivity.class).setup().get();
            new PendingOrderPopup(host).pendOrderNet();
            await(() -> !parked.equals(Shopcart.getInstance().current().getId()));
            assertTrue(pendingIds().contains(parked));

            PendingOrderActivity list = Robolectric.buildActivity(PendingOrderActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, list.adapter.getItemCount());
            list.recyclerView.getChildAt(0).findViewById(R.id.btn_remove).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the server deletes only a cart it saved; the local order goes once it has
            await(() -> !pendingIds().contains(parked));
            assertNotEquals(parked, Shopcart.getInstance().current().getId());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart4_choosingALabelTemplateSelectsItOnServerAndInTheCart() throws Exception {
        ShopBackend backend = startLoggedIn();
        try {
            // the templates as the cart bar keeps them after CartPresenter fetched them
            DataManager.getInstance().setBarcodeLabelTemplateList(templates());
            BarCodeLabelTemplateActivity activity = Robolectric.buildActivity(BarCodeLabelTemplateActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            activity.recyclerView.getChildAt(1).findViewById(R.id.tv_name).performClick();
            await(activity::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            List<BarcodeLabelTemplate> kept = DataManager.getInstance().getBarcodeLabelTemplateList();
            assertFalse(kept.get(0).isSelected());
            assertTrue(kept.get(1).isSelected());
            assertTrue(templates().get(1).isSelected());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart11_paymentTermRowsFollowPlugin255AndTheChosenTermIsKept() {
        // Dart's plugin list: plugin 255 with its terms, in the order they show
        plugins(plugin(255, "[\"due_on_receipt\",\"due_on_net_days_30\"]"));
        try {
            PaymentTermActivity activity = Robolectric.buildActivity(PaymentTermActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
            activity.recyclerView.getChildAt(2).findViewById(R.id.root).performClick();

            assertEquals(PaymentTerm.TYPE_30_DAYS, Shopcart.getInstance().getCurrentOrderSet().getPaymentTerm().getType());
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        } finally {
            plugins();
        }
    }

    /** A plugin as Dart's plugin list holds it: on, with its setting text. */
    static Map<String, Object> plugin(int id, String setting) {
        Map<String, Object> plugin = new HashMap<>();
        plugin.put("plugins_id", id);
        plugin.put("status", 1);
        plugin.put("setting_string", setting);
        return plugin;
    }

    /** Plays Dart's plugin list (the plugin_array data object); none turns every plugin off again. */
    @SafeVarargs
    static void plugins(Map<String, Object>... plugins) {
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "plugin_array",
                Collections.singletonMap("data", Arrays.asList(plugins)));
    }

    @Test
    public void cart1_scanningSkuBarCodesAddsTheirLinesAtTheirPrices() throws Exception {
        ShopBackend backend = ShopBackend.start();
        List<BaseEvent> synced = new ArrayList<>();
        Disposable syncs = RxBus.getInstance().toObservable(BaseEvent.class).filter(event -> event.getEventCode() == 10017).subscribe(synced::add);
        try {
            List<Activity> screens = Launch.start(backend, Launch.REGISTERED_DEVICE);
            Launch.follow(screens, 15000, ExpireActivity.class);
            // the start's sync stored the goods and the server's carts (event 10017), and the bar codes;
            // Dart turns SKU bar codes on (plugin 129) and gives line totals two decimals
            await(() -> !synced.isEmpty() && SessionHelper.INSTANCE.getBarcodeBySn("5600000010210") != null);
            dataSync("plugin_array", Map.of("plugins_id", 129, "status", 1));
            dataSync("attribute_config_array", Map.of("key", "sku_sub_price_precision", "value", "2"));
            CartFragment cart = null;
            for (Fragment page : ((MainActivity) screens.get(1)).getSupportFragmentManager().getFragments()) {
                cart = page instanceof CartFragment ? (CartFragment) page : cart;
            }

            // Linen shirt M twice at 39.90, Chino trousers M once at 59.00
            String[][] scans = {{"5600000010128", "39.90"}, {"5600000010128", "79.80"}, {"5600000010210", "138.80"}};
            for (String[] scan : scans) {
                cart.onResult(scan[0]);
                await(() -> new BigDecimal(scan[1]).compareTo(Shopcart.getInstance().getTotalPrice()) == 0);
            }
        } finally {
            // the start's sync timers stop, as at a logout; the next test's device has agreed to nothing
            UpdateBaseDataManager.getInstance().stop();
            UpdateSkuStockManager.INSTANCE.stop();
            UpdateBarcodeManager.INSTANCE.stop();
            UpdateOrderManager.getInstance().stop();
            MMKVHelper.INSTANCE.removeKey("privacy", false);
            syncs.dispose();
            dataSync("plugin_array");
            dataSync("attribute_config_array");
            backend.stop();
        }
    }

    /** Dart's data sync of one list of the app's settings. */
    @SafeVarargs
    private static void dataSync(String type, Map<String, ?>... entries) {
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", type, Collections.singletonMap("data", List.of(entries)));
    }

    private static List<BarcodeLabelTemplate> templates() {
        TagHistoryTemplateResponse response = Zennelia.Account()
                .getTagHistoryTemplateList(new Zennelia.ParamsBuilder().build()).blockingFirst();
        return response.result.getList();
    }

    private static List<Long> pendingIds() {
        List<Long> ids = new ArrayList<>();
        for (Order order : SessionHelper.INSTANCE.pendingOrders()) {
            ids.add(order.getId());
        }
        return ids;
    }
}
