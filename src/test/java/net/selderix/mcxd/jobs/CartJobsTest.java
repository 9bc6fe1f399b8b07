package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.idlefish.flutterboost.FlutterBoost;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.ShopBackend;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.OpenHashSet;
import net.selderix.mcxd.Launch;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.Guest;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.PaymentTerm;
import net.selderix.mcxd.bean.PromotionCouponResponse;
import net.selderix.mcxd.bean.response.LoginResponse;
import net.selderix.mcxd.bean.response.TagHistoryTemplateResponse;
import net.selderix.mcxd.bean.shopcart.BarcodeLabelTemplate;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.listener.UploadDataListener;
import net.selderix.mcxd.ui.module.account.expire.ExpireActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.PendingOrderActivity;
import net.selderix.mcxd.ui.module.main.PendingOrderPopup;
import net.selderix.mcxd.ui.module.main.ScanPresenter;
import net.selderix.mcxd.ui.module.main.ShopCartAdapter;
import net.selderix.mcxd.ui.module.main.cart.BarCodeLabelTemplateActivity;
import net.selderix.mcxd.ui.module.main.cart.PaymentTermActivity;
import net.selderix.mcxd.ui.module.main.cart.PriceAdjustActivity;
import net.selderix.mcxd.ui.module.main.cart.PromotionCouponAdapter;
import net.selderix.mcxd.ui.module.main.cart.TransferPriceChoiceActivity;
import net.selderix.mcxd.ui.module.main.cart.TransferWayActivity;
import net.selderix.mcxd.ui.module.main.cart.batch.CartBatchOperationActivity;
import net.selderix.mcxd.ui.module.main.cart.batch.base.BaseBatchOperationFragment;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.AdvanceOrderControlActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderControlControlActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderSuccessActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PurchaseAndFactoryApplySuccessActivity;
import net.selderix.mcxd.ui.widget.listener.OnMultiClickListener;
import net.selderix.mcxd.ui.widget.shopcart.ShopCartHeaderView;
import net.selderix.mcxd.util.ImageUtil;
import net.selderix.mcxd.util.RxBus;
import net.selderix.mcxd.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The cart jobs. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {
    /** The ANDROID_ID of the device the stand-in's shop has bound. */
    static final String REGISTERED_DEVICE = "5eed0000c0ffee01";

    /**
     * Starts the backend stand-in, points the app at it (base URL, databox domain) and logs the
     * registered device in the way StartPresenter.deviceLogin does. The test's JVM ran earlier
     * tests: a save tapped in the last second of one of them would drop this test's first tap on a
     * save button (OnMultiClickListener's window is static), which a new process never has.
     */
    static ShopBackend startLoggedIn() throws Exception {
        ReflectionHelpers.setStaticField(OnMultiClickListener.class, "lastClickTime", 0L);
        ShopBackend backend = ShopBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, REGISTERED_DEVICE);
        MMKVHelper.INSTANCE.setBaseUrl(backend.baseUrl());
        Zennelia.getInstance().setBaseUrl(backend.baseUrl());
        FlutterBoost.instance().getEngine().getDartExecutor().deliver("com.solriro.flutter/dataSync",
                "server_domain_object", Collections.singletonMap("data", Collections.singletonMap("databox", backend.databoxUrl())));
        Launch.proxy(backend);
        LoginResponse login = Zennelia.Account()
                .autoLogin(new Zennelia.ParamsBuilder().put("device_sn", Util.getDeviceUUID(app)).build()).blockingFirst();
        SwitchStaffHelper.login(login.getKey(), login.getUserInfo().getId(), login.getUserInfo().getStaffId(), false);
        return backend;
    }

    /**
     * Runs the main looper in real time beside the app's io threads until done holds, for at most 30 s
     * (a test class starts in a cold JVM of its own).
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * The main screen as a user reaches it: the app's start on the registered device, behind the
     * licence screen, once its start-up sync (goods, attributes, cloud carts) is done; Dart's data
     * turns SKU bar codes (plugin 129) and the given plugins on, and line totals keep cents.
     */
    @SafeVarargs
    static MainActivity startMain(ShopBackend backend, Map<String, Object>... morePlugins) throws Exception {
        AtomicBoolean synced = new AtomicBoolean();
        Disposable syncs = RxBus.getInstance().toObservable(BaseEvent.class)
                .subscribe(event -> synced.compareAndSet(false, event.getEventCode() == 10017));
        List<Activity> screens = Launch.start(backend, Launch.REGISTERED_DEVICE);
        Launch.follow(screens, 15000, ExpireActivity.class);
        // the start's sync stored the goods and the server's carts (event 10017), and the bar codes
        await(() -> synced.get() && SessionHelper.INSTANCE.getBarcodeBySn("5600000010210") != null);
        syncs.dispose();
        List<Map<String, Object>> plugins = new ArrayList<>(Arrays.asList(morePlugins));
        plugins.add(plugin(129, ""));
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "plugin_array", Collections.singletonMap("data", plugins));
        Map<String, Object> cents = new HashMap<>();
        cents.put("key", "sku_sub_price_precision");
        cents.put("value", "2");
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array",
                Collections.singletonMap("data", Collections.singletonList(cents)));
        return (MainActivity) screens.get(1);
    }

    /**
     * The Dart data a test played goes again, the sync timers the main screen started stop and the
     * privacy terms the start agreed to are open again.
     */
    @After
    public void forgetDart() {
        UpdateBaseDataManager.getInstance().stop();
        UpdateSkuStockManager.INSTANCE.stop();
        UpdateBarcodeManager.INSTANCE.stop();
        UpdateOrderManager.getInstance().stop();
        // MMKVHelper keeps its KV store across tests: later tests start before the agreement again
        MMKVHelper.INSTANCE.removeKey("privacy", false);
        plugins();
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array",
                Collections.singletonMap("data", Collections.emptyList()));
    }

    static CartFragment cart(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof CartFragment) {
                return (CartFragment) page;
            }
        }
        throw new AssertionError("no cart page");
    }

    /** Scans each code into the cart as its scan field does; each adds one piece, the next once the page has reloaded the product. */
    static void scan(CartFragment cart, String... codes) throws InterruptedException {
        for (String code : codes) {
            double before = Shopcart.getInstance().getCount().doubleValue();
            cart.onResult(code);
            await(() -> Shopcart.getInstance().getCount().doubleValue() == before + 1 && reloaded(cart));
        }
    }

    /** Whether the cart page's reload of a scanned product's detail has ended (it rewrites the product's lines: a scan meanwhile is lost). */
    static boolean reloaded(CartFragment cart) {
        try {
            Field presenter = CartFragment.class.getDeclaredField("scanPresenter");
            presenter.setAccessible(true);
            return running(((ScanPresenter) presenter.get(cart)).mSubscriptions).findAny().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The requests a presenter or screen tracks that have not ended. */
    static Stream<Disposable> running(CompositeDisposable tracked) throws ReflectiveOperationException {
        Field requests = CompositeDisposable.class.getDeclaredField("resources");
        requests.setAccessible(true);
        OpenHashSet<?> all = (OpenHashSet<?>) requests.get(tracked);
        return all == null ? Stream.empty() : Arrays.stream(all.keys()).map(request -> (Disposable) request)
                .filter(request -> request != null && !request.isDisposed());
    }

    /** Taps the cart header's place-order button (it takes one tap each 500 ms). */
    static void placeOrder(CartFragment cart) throws InterruptedException {
        Thread.sleep(500);
        cart.getView().findViewById(R.id.btn_place_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the app to start a screen of this type and returns its intent; others it started go by. */
    static Intent started(Class<? extends Activity> type) throws InterruptedException {
        Intent[] screen = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                screen[0] = next;
            }
            return screen[0] != null;
        });
        return screen[0];
    }

    /** Dart's answer to the Flutter page that activity opened, as its popRoute hands it back. */
    static void answer(Activity activity, Map<String, Object> result) throws InterruptedException {
        Intent page = started(FlutterContainerActivity.class);
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, new Intent().putExtra("ActivityResult", new HashMap<>(result)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Marta (501) as Dart's customer search hands her back, with her default address. */
    static Map<String, Object> marta() {
        Map<String, Object> address = new HashMap<>();
        address.put("id", 1);
        address.put("company_name", "Marta Reis");
        address.put("address", "Avenida da Boavista 100");
        Map<String, Object> customer = new HashMap<>();
        customer.put("id", 501);
        customer.put("name", "Marta Reis");
        customer.put("type", 1);
        customer.put("vip", 1);
        customer.put("add_id", "1");
        customer.put("address_info", Collections.singletonMap("1", address));
        Map<String, Object> result = new HashMap<>();
        result.put("key", "search");
        result.put("event", "choose");
        result.put("err", "0");
        result.put("params", customer);
        return result;
    }

    /** A sale to Marta of two Linen shirts S (1011) and one pair of Chinos M (1021), as scanned. */
    static CartFragment saleToMarta(MainActivity main) throws InterruptedException {
        CartFragment cart = cart(main);
        // with no customer yet, place order opens the customer search
        placeOrder(cart);
        answer(main, marta());
        scan(cart, "5600000010111", "5600000010111", "5600000010210");
        return cart;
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
    public void cart2_priceAdjustSwitchedToDownIsCappedAtTheOrderTotal() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            saleToMarta(startMain(backend));
            await(() -> Shopcart.getInstance().getTotalPrice().signum() > 0);
            BigDecimal total = Shopcart.getInstance().getTotalPrice();
            PriceAdjustActivity activity = Robolectric.buildActivity(PriceAdjustActivity.class).setup().get();
            activity.upRadioButton.setChecked(true);
            activity.priceEditText.setText(total.add(new BigDecimal("500")).toPlainString());
            activity.downRadioButton.performClick();
            activity.findViewById(R.id.toolbar_leftImage).performClick();

            Order order = SessionHelper.INSTANCE.getOrder(Shopcart.getInstance().current().getId());
            assertEquals(total.doubleValue(), order.getDiscount(), 0.001);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart2_memberSaleShowsThePointsRowAndTakesTheShopsFullReductionOff() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            // Dart's plugin list turns full reductions (plugin 253) on
            CartFragment cart = saleToMarta(startMain(backend, plugin(253, "")));

            // the shop's full reduction takes 8 off from 100, and Marta is a member of its point rule
            await(() -> new BigDecimal("130.80").compareTo(Shopcart.getInstance().getTotalPriceFinal()) == 0);
            assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.layout_full_reduction).getVisibility());
            assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.layout_member_point).getVisibility());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart1_purchaseFromTheShopsSupplierIsPaidAndBringsItsGoodsIn() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            MainActivity main = startMain(backend);
            // Dart's rights let the manager see purchase prices and take payment on a new order
            List<Map<String, Object>> rights = new ArrayList<>();
            for (String right : new String[]{"add_purchase_order", "view_purchase_price", "allow_cashier_when_create_edit_order"}) {
                rights.add(Map.of("key", right, "value", "1"));
            }
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", new HashMap<>(Collections.singletonMap("data", rights)));
            CartFragment cart = cart(main);
            ShopCartHeaderView header = cart.getView().findViewById(R.id.shop_cart_head_view);
            header.onMenuItemClick(new RoboMenuItem(R.id.purchase_order));
            // Dart's supplier search lists the shop's suppliers, and the first is chosen
            Customer supplier = Zennelia.Customer().search(new Zennelia.ParamsBuilder().put("client_type", 2).put("keyword", "").build())
                    .blockingFirst().getList().get(0);
            Map<String, Object> chosen = marta(); // as Dart's search hands back a pick
            chosen.put("params", new Gson().fromJson(new Gson().toJson(supplier), HashMap.class));
            answer(main, chosen);
            await(() -> Shopcart.getInstance().current().isPurchaseOrder());
            scan(cart, "5600000010111");
            placeOrder(cart);
            CashActivity cash = FlutterHost.screen(started(CashActivity.class), CashActivity.class);
            ((RecyclerView) cash.findViewById(R.id.recyclerview)).getChildAt(0).performClick(); // cash, the amount it offers
            FlutterHost.idle();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(com.solriro.common.R.id.btn_confirm).performClick();
            await(cash::isFinishing);

            // the stock sync brings the back room's stock as the purchase left it: 4 + 1 shirts
            UpdateSkuStockManager.INSTANCE.syncSkuStock();
            await(() -> SessionHelper.INSTANCE.getSku(1011L).getOneNumByShop(70L, false) == 5);
        } finally {
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", Collections.singletonMap("data", Collections.emptyList()));
            backend.stop();
        }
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
    public void cart3_transportWayOfThePluginAndItsFreightGoOnTheOrder() {
        // Dart's plugin list: the shop's transport ways (plugin 101)
        plugins(plugin(101, "[\"Courier\",\"Collect in shop\"]"));
        TransferWayActivity activity = Robolectric.buildActivity(TransferWayActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.recyclerView.getAdapter().getItemCount());
        activity.recyclerView.getChildAt(0).findViewById(R.id.tv_name).performClick();
        AlertDialog freight = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) freight.findViewById(R.id.et)).setText("7.5");
        freight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Order order = Shopcart.getInstance().current();
        assertEquals("Courier", order.getShipping_name());
        assertEquals(7.5, order.getShipping_price(), 0.001);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cart3_cancelClosesTheTransferPriceChoice() {
        TransferPriceChoiceActivity activity = Robolectric.buildActivity(TransferPriceChoiceActivity.class).setup().get();
        activity.findViewById(R.id.cancel).performClick();
        // a bound button takes no further tap, here or in the next test, until the main looper runs
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
    }

    @Test
    public void cart5_batchQuantitySetsEveryChosenLineAndDeleteRemovesThem() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            CartFragment cart = cart(startMain(backend));
            scan(cart, "5600000010111", "5600000010111", "5600000010210");
            cart.getView().findViewById(R.id.btn_batch).performClick();
            CartBatchOperationActivity batch = FlutterHost.screen(started(CartBatchOperationActivity.class), CartBatchOperationActivity.class);
            batch.findViewById(R.id.rb_sku).performClick();
            // the page loads the cart's two SKU lines in the background; they are chosen once both show
            List<?> lines = ((BaseBatchOperationFragment<?, ?, ?>) batch.getList().get(1)).getList();
            await(() -> lines.size() == 2);
            Object shown = lines.get(0);
            batch.findViewById(R.id.tv_select).performClick();
            batch.findViewById(R.id.tv_amount).performClick();
            // Dart's batch page: set the quantity of the chosen lines to 5
            Map<String, Object> quantity = new HashMap<>();
            quantity.put("type", "quantity");
            quantity.put("extra", new HashMap<>(Map.of("mode", "edit", "value", "5")));
            answer(batch, quantity);
            assertEquals(10, Shopcart.getInstance().getCount().intValue());

            // chosen again once the page has reloaded its lines, and deleted, once confirmed
            await(() -> lines.get(0) != shown);
            batch.findViewById(R.id.tv_select).performClick();
            batch.findViewById(R.id.tv_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, Shopcart.getInstance().getCount().intValue());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart1_dropToAResultOnARefundLeavesThatResult() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            MainActivity main = startMain(backend);
            CartFragment cart = cart(main);
            scan(cart, "5600000010111");
            // the shirt goes back: Dart's batch page sets its quantity to -1, a refund of 39.90
            cart.getView().findViewById(R.id.btn_batch).performClick();
            CartBatchOperationActivity batch = FlutterHost.screen(started(CartBatchOperationActivity.class), CartBatchOperationActivity.class);
            batch.findViewById(R.id.rb_sku).performClick();
            List<?> lines = ((BaseBatchOperationFragment<?, ?, ?>) batch.getList().get(1)).getList();
            await(() -> lines.size() == 1);
            batch.findViewById(R.id.tv_select).performClick();
            batch.findViewById(R.id.tv_amount).performClick();
            Map<String, Object> quantity = new HashMap<>();
            quantity.put("type", "quantity");
            quantity.put("extra", new HashMap<>(Map.of("mode", "edit", "value", "-1")));
            answer(batch, quantity);
            await(() -> new BigDecimal("-39.90").compareTo(Shopcart.getInstance().getTotalPriceFinal()) == 0);

            // the drop row's result keyboard: the refund is to come to 39.00
            cart.getView().findViewById(R.id.to_zero_layout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.layout_to_zero_result).performClick();
            View keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) keyboard.findViewById(R.id.et)).setText("39.00");
            keyboard.findViewById(R.id.btn_confirm).performClick();
            assertEquals(-0.90, Shopcart.getInstance().current().getToZero(), 0.001);
        } finally {
            Shopcart.getInstance().clear(true);
            backend.stop();
        }
    }

    @Test
    public void cart7_cartBackedUpToTheCloudComesBackAtTheNextBindLogin() throws Exception {
        ShopBackend backend = ShopBackend.start();
        ActivityController<MainActivity> bound = null;
        try {
            scan(cart(startMain(backend)), "5600000010111", "5600000010210");
            // the cart timer's upload, played once: the timer itself would upload the emptied cart below
            UpdateOrderManager.getInstance().stop();
            AtomicBoolean saved = new AtomicBoolean();
            UpdateOrderManager.getInstance().startSync(true, new UploadDataListener() {
                @Override
                public void success() {
                    saved.set(true);
                }

                @Override
                public void error() {
                }
            });
            await(saved::get);
            // the device's carts are gone; a bind login has the main screen fetch them back
            SessionHelper.INSTANCE.deleteCartTable();
            assertEquals(0, Shopcart.getInstance().getCount().intValue());
            MMKVHelper.INSTANCE.setBindLogin(true);
            bound = Robolectric.buildActivity(MainActivity.class).setup();
            await(() -> Shopcart.getInstance().getCount().intValue() == 2);
        } finally {
            // the bind login's main screen closes: its start-up sync, still going, would go on in the next test
            MainJobsTest.close(bound, backend);
        }
    }

    @Test
    public void cart8_placingTheSalePassesTheServersCheckAndOpensTheCashDesk() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            CartFragment cart = saleToMarta(startMain(backend));
            placeOrder(cart);

            // the shop still sells every line: the sale goes on to its payment
            started(CashActivity.class);
            assertEquals(0, new BigDecimal("138.80").compareTo(Shopcart.getInstance().getTotalPriceFinal()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart9_transferToAnotherShopIsPlacedUnderTheStoresNextNumberAndTakesItsStock() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            MainActivity main = startMain(backend);
            CartFragment cart = cart(main);
            ShopCartHeaderView header = cart.getView().findViewById(R.id.shop_cart_head_view);
            header.onMenuItemClick(new RoboMenuItem(R.id.transfer_order));
            // Dart's shop picker: from this shop to Dock Road (8)
            Map<String, Object> shops = new HashMap<>();
            shops.put("shop_transfer_out", Map.of("id", 7, "name", "Harbour Street"));
            shops.put("shop_transfer_in", Map.of("id", 8, "name", "Dock Road"));
            answer(main, Collections.singletonMap("params", shops));
            scan(cart, "5600000010111", "5600000010111", "5600000010210");
            placeOrder(cart);

            // the store's orders end at S-0003
            assertEquals("S-0004", started(PlaceOrderSuccessActivity.class).getStringExtra("ORDER_NUMBER"));
            // the stock sync brings the back room's stock as the transfer left it: 4 - 2 shirts
            UpdateSkuStockManager.INSTANCE.syncSkuStock();
            await(() -> SessionHelper.INSTANCE.getSku(1011L).getOneNumByShop(70L, false) == 2);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart8_placeOrderChecksStopTheSaleUntilTheUserIgnoresEach() throws Exception {
        ShopBackend backend = ShopBackend.start();
        List<Integer> pages = new ArrayList<>();
        Disposable events = RxBus.getInstance().toObservable(BaseEvent.class).subscribe(event -> pages.add(event.getEventCode()));
        try {
            MainActivity main = startMain(backend);
            CartFragment cart = saleToMarta(main);
            // a Navy shirt M, which the back room lacks; the Linen shirts below their purchase
            // price (18.50), the Chinos below their lowest price (45)
            scan(cart, "5600000010135");
            price(1011, "15");
            price(1021, "40");
            placeOrder(cart);
            // the control page of each check in turn (stock, purchase price, lowest price): Continue
            for (int page : new int[]{10010, 100063, 100065}) {
                Intent control = started(PlaceOrderControlControlActivity.class);
                assertEquals(page, pages.stream().filter(code -> code == 10010 || code == 100063 || code == 100065).reduce((a, b) -> b).get().intValue());
                FlutterHost.screen(control, PlaceOrderControlControlActivity.class).findViewById(R.id.tv_continue).performClick();
                shadowOf(main).receiveResult(control, 786, null);
            }
            started(CashActivity.class);
        } finally {
            events.dispose();
            backend.stop();
        }
    }

    /** Sets the price of the cart's lines of the sku, as its price field does. */
    private static void price(long skuId, String price) {
        for (OrderItem item : SessionHelper.INSTANCE.getOrderItems(skuId, Shopcart.getInstance().current().getId())) {
            Shopcart.getInstance().setPrice(SessionHelper.INSTANCE.getProduct(item.getProduct_id()), item, new BigDecimal(price), true, false);
        }
    }

    @Test
    public void cart8_saleLinkedToTheCustomersBookingListsTheLinesTheBookingLacks() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            CartFragment cart = saleToMarta(startMain(backend));
            // the cart's link to Marta's open bookings: B-0001
            cart.getView().findViewById(R.id.btn_relation_advance_order).performClick();
            OrdJobsTest.pick(0);
            assertEquals("9004", Shopcart.getInstance().current().getAdvance_id());
            placeOrder(cart);

            started(AdvanceOrderControlActivity.class);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart9_editOrderFromTheHistoryTakesItsLineAndCustomerAndKeepsItsPaymentOnSave() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            MainActivity main = startMain(backend);
            // Dart's rights let the manager edit orders
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array",
                    new HashMap<>(Collections.singletonMap("data", List.of(Map.of("key", "edit_doc", "value", "1")))));
            CartFragment cart = cart(main);
            // a scan of the Chinos M (1021) reads their product's detail over the synced skus
            scan(cart, "5600000010210");
            // History → S-0002 → Edit order, clearing the cart; the cart then syncs its customer and checks its lines behind wait dialogs
            OrdJobsTest.option(OrdJobsTest.row(OrdJobsTest.history(main), 2), main.getString(R.string.order_editOrder));
            ((AlertDialog) OrdJobsTest.top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> "9002".equals(Shopcart.getInstance().current().getEdit_id()) && Shopcart.getInstance().getCount().intValue() == 1
                    && OrdJobsTest.top() == null);
            assertEquals(1, SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(1021L, Shopcart.getInstance().current().getId()).size());
            assertEquals(502L, Shopcart.getInstance().customer().getId().longValue());
            // placed, it asks whether to save the changes: Save changes
            placeOrder(cart);
            await(() -> OrdJobsTest.top() instanceof AlertDialog);
            ((AlertDialog) OrdJobsTest.top()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();

            assertEquals("S-0002", started(PlaceOrderSuccessActivity.class).getStringExtra("ORDER_NUMBER"));
            // S-0002 keeps the 20 paid by card
            OrderDetail saved = Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", "9002").build()).blockingFirst().getResult();
            assertEquals(0, new BigDecimal("20").compareTo(saved.getPaid_price()));
            assertEquals("Card", saved.getPay_name());
        } finally {
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", Collections.singletonMap("data", Collections.emptyList()));
            Shopcart.getInstance().clear(true);
            backend.stop();
        }
    }

    @Test
    public void cart9_purchaseApplicationGoesForReview() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            CartFragment cart = cart(startMain(backend));
            ShopCartHeaderView header = cart.getView().findViewById(R.id.shop_cart_head_view);
            header.onMenuItemClick(new RoboMenuItem(R.id.purchase_and_return_factory_application));
            scan(cart, "5600000010111", "5600000010210");
            placeOrder(cart);
            // it will wait for review: OK
            await(() -> OrdJobsTest.top() instanceof AlertDialog);
            ((AlertDialog) OrdJobsTest.top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            started(PurchaseAndFactoryApplySuccessActivity.class);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart10_scannedCouponOfTheCartsCustomerJoinsTheOrder() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            // Dart's plugin list turns coupons (plugin 251) on
            CartFragment cart = saleToMarta(startMain(backend, plugin(251, "")));
            cart.onResult("DKY0701");
            await(() -> !Shopcart.getInstance().getCurrentOrderSet().getPromotionCouponList().isEmpty());

            assertEquals("701", Shopcart.getInstance().getCurrentOrderSet().getPromotionCouponList().get(0).getId());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart10_couponsChosenTogetherAllComeOffTheTotal() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            // Dart's plugin list turns coupons (plugin 251) on; Marta's sale of 138.80
            MainActivity main = startMain(backend, plugin(251, ""));
            CartFragment cart = saleToMarta(main);
            cart.getView().findViewById(R.id.layout_promotion_coupon).findViewById(R.id.layout_container).performClick();
            // the coupon page hands back her 5 off from 50 and a 10% coupon, chosen together
            answer(main, Map.of("params", "[{\"id\":\"701\",\"client_id\":\"501\",\"discount_type\":1,\"value\":5,\"condition\":50},"
                    + "{\"id\":\"702\",\"client_id\":\"501\",\"discount_type\":2,\"value\":0.1,\"condition\":0}]"));

            // 5 and 13.88 off
            await(() -> new BigDecimal("119.92").compareTo(Shopcart.getInstance().getTotalPriceFinal()) == 0);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart10_couponRowShowsWhatTheCouponTakesOff() {
        PromotionCouponResponse.PromotionCouponBean coupon = new Gson().fromJson("{\"id\":\"702\",\"name\":\"10% off\",\"discount_type\":2,\"value\":0.1}",
                PromotionCouponResponse.PromotionCouponBean.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PromotionCouponAdapter rows = new PromotionCouponAdapter(host, Collections.singletonList(coupon));
        PromotionCouponAdapter.ViewHolder row = rows.onCreateViewHolder(new FrameLayout(host), 0);
        rows.onBindViewHolder(row, 0);

        assertEquals("10%", row.money.getText().toString());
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
        try {
            CartFragment cart = cart(startMain(backend));

            // Linen shirt M twice at 39.90, Chino trousers M once at 59.00
            String[][] scans = {{"5600000010128", "39.90"}, {"5600000010128", "79.80"}, {"5600000010210", "138.80"}};
            for (String[] scan : scans) {
                cart.onResult(scan[0]);
                await(() -> new BigDecimal(scan[1]).compareTo(Shopcart.getInstance().getTotalPrice()) == 0 && reloaded(cart));
            }
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart1_aLineDrawnInAStockTakeOffersDiscountAndPriceAgainInASale() throws Exception {
        ShopBackend backend = ShopBackend.start();
        try {
            CartFragment cart = cart(startMain(backend));
            scan(cart, "5600000010128");
            ListView list = cart.getView().findViewById(R.id.lv);
            ShopCartAdapter rows = (ShopCartAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            int line = 0;
            while (rows.getItemViewType(line) != 1) {
                line++;
            }
            // the line's row is drawn while the cart is a stock take, then reused once it is a sale again
            Shopcart.getInstance().setType(Order.TYPE_INVENTORY, false);
            rows.notifyDataSetChanged();
            View row = rows.getView(line, null, list);
            Shopcart.getInstance().setType(Order.TYPE_DEFAULT, false);
            rows.notifyDataSetChanged();
            row = rows.getView(line, row, list);

            assertEquals(View.VISIBLE, row.findViewById(R.id.pull_discount).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.pull_price).getVisibility());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void cart1_savingALinesPictureWithAllFilesAccessAsksForNoStoragePermission() throws Exception {
        ShopBackend backend = startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            main = OrdJobsTest.mainScreen();
            // from Android 13 the user lets the app use all files: the storage permissions are never granted there
            ShadowEnvironment.addExternalDir("storage");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            int toasts = ShadowToast.shownToastCount();

            // a long press on a line's picture offers to save it
            ImageUtil.getInstance().longClick(main.get(), "http://127.0.0.1:" + backend.port() + "/goods/linen-shirt.jpg");
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

            // the download runs at once; the server has no such picture
            await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(main.get().getString(R.string.public_save_image_failed), ShadowToast.getTextOfLatestToast());
        } finally {
            if (main != null) {
                OrdJobsTest.close(main);
            }
            backend.stop();
        }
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
