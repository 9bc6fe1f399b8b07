package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import net.selderix.mcxd.Launch;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.SkuInfo;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataService;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.Function;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.MainFunctionManager;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.split.SplitScreenProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the shell and its syncs. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Test
    public void main3_alarmRunsTheBackgroundBaseDataSync() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // 399 goods more, made by quick create: the sync asks for 200 a page, so the shop's 401 take three pages
            long last = 0;
            for (int i = 0; i < 399; i++) {
                last = Zennelia.Product().createFast(new Zennelia.ParamsBuilder().build()).blockingFirst().getId();
            }
            long lastGoods = last;
            UpdateBaseDataManager.getInstance().startup();
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(UpdateBaseDataService.class.getName(), fired.getComponent().getClassName());

            Robolectric.buildService(UpdateBaseDataService.class, fired).create().startCommand(0, 1);
            CartJobsTest.await(() -> !MMKVHelper.INSTANCE.getWareHouseIds().isEmpty());

            // the warehouses of the company's shops: the back room (70), then Dock Road's (80)
            assertEquals(List.of(70L, 80L), MMKVHelper.INSTANCE.getWareHouseIds());
            // the goods of every page are stored, the last page's too
            CartJobsTest.await(() -> SessionHelper.INSTANCE.getProduct(lastGoods) != null);
        } finally {
            UpdateBaseDataManager.getInstance().stop();
            backend.stop();
        }
    }

    @Test
    public void main1_partShippingActionOpensTheOrdersShipment() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            // what the admin app (GangplankActivity) hands on for order 9001
            Intent action = new Intent("net.zennelia.action.part.shipping")
                    .setClass(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("id", 9001L);
            Launch.detachEarlierScreens();
            main = Robolectric.buildActivity(MainActivity.class, action).setup();
            MainActivity shown = main.get();
            Intent[] shipment = new Intent[1];

            CartJobsTest.await(() -> shipment[0] != null || (shipment[0] = started(shown, PartialShipmentActivity.class)) != null);
            assertEquals("9001", shipment[0].getStringExtra("ORDER_ID"));
        } finally {
            close(main, backend);
        }
    }

    @Test
    public void main5_splitScreenOpensTheChosenProductBesideTheCart() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            MMKVHelper.INSTANCE.setSplitMode(0); // the split-screen setting's first row
            main = OrdJobsTest.mainScreen(); // its startup sync, which stores the products, has ended
            TabLayout tabs = main.get().findViewById(R.id.sliding_tab);
            View searchTab = tabs.getTabAt(MainFunctionManager.INSTANCE.findPositionByFunction(Function.SEARCH)).getCustomView();
            searchTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            searchTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            SplitScreenProductActivity split = FlutterHost.screen(started(main.get(), SplitScreenProductActivity.class),
                    SplitScreenProductActivity.class);

            split.getSplitDataChangeListener().chooseProduct(101L);
            TextView name = split.getDetailFragment().getView().findViewById(R.id.product_name);
            RecyclerView colorGroups = split.getDetailFragment().getView().findViewById(R.id.lv);
            CartJobsTest.await(() -> "Linen shirt".contentEquals(name.getText()) && colorGroups.getAdapter() != null);

            assertEquals(2, colorGroups.getAdapter().getItemCount());
        } finally {
            MMKVHelper.INSTANCE.setSplitMode(1);
            close(main, backend);
        }
    }

    @Test
    public void main2_startupSyncStoresTheShopsProducts() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            main = OrdJobsTest.mainScreen(); // its sync has ended (it stores a page's goods before their SKUs)

            Product chinos = SessionHelper.INSTANCE.getProduct(102L);
            assertEquals("CH-02", chinos.getItem_ref());
            assertEquals(2, chinos.getSkus().size());
            assertEquals("Linen shirt", SessionHelper.INSTANCE.getProduct(101L).getName());
        } finally {
            close(main, backend);
        }
    }

    @Test
    public void main2_syncOfSeveralPagesWhileRoamingLeavesTheDocumentsColourGroups() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            main = OrdJobsTest.mainScreen(); // its startup sync has ended
            roamASharedDocumentBeforeATwoPageSync(main);
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // the sync ends within the call
            main.get().getMainPresenter().productSyncNew(); // as after a colour is added in the detail

            // the chinos stay the document's second colour group
            assertEquals(2, (int) SessionHelper.INSTANCE.getColorGroupItemsByProduct(102L).get(0).getOrder_by());
        } finally {
            endTheRoam();
            close(main, backend);
        }
    }

    /**
     * With the right to add purchase orders, a scanned shared document roams into the cart; then 501
     * goods more are made by quick create: a goods sync asks for 500 a page, so the next one takes two.
     */
    static void roamASharedDocumentBeforeATwoPageSync(ActivityController<MainActivity> main) throws Exception {
        rights(List.of(Map.<String, Object>of("key", "add_purchase_order", "value", "1")));
        main.get().onReceiveEvent(200046, new BaseEvent<>(200046, "SLDX:SHARE:SD-0001"));
        CartJobsTest.await(() -> "SD-0001".equals(MMKVHelper.INSTANCE.getRoamCode()));
        for (int i = 0; i < 501; i++) {
            Zennelia.Product().createFast(new Zennelia.ParamsBuilder().build()).blockingFirst();
        }
    }

    /** Undoes what roamASharedDocumentBeforeATwoPageSync set, and the test's scheduler. */
    static void endTheRoam() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        Shopcart.getInstance().exitRoam(false);
        rights(Collections.emptyList());
    }

    @Test
    public void main4_campaignPopsUpAndItsButtonOpensThePage() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            int before = FlutterHost.dart().getSentMessages().size();
            main = openMain();
            CartJobsTest.await(() -> sentSince(before, "showWithAlert") != null);
            DartExecutor.SentMessage popUp = sentSince(before, "showWithAlert");
            assertEquals("Spring coupons", ((Map<?, ?>) popUp.arguments()).get("title"));

            popUp.reply.success("view");

            Intent next;
            do {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            } while (next != null && !FlutterContainerActivity.class.getName().equals(next.getComponent().getClassName()));
            assertEquals("/present_coupon", next.getStringExtra(FlutterBoostActivity.EXTRA_URL));
        } finally {
            close(main, backend);
        }
    }

    @Test
    public void main4_scannedShopCodesReceiveATransferAndLoadASharedDocument() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            main = openMain();
            String received = String.format("S-%04d", ordersNumbered("S-") + 1);
            // the scan page's result event, given to this main screen alone (screens of other tests still hear the bus)
            main.get().onReceiveEvent(200046, new BaseEvent<>(200046, "SLDX:TRANSFER:TR-0001"));
            CartJobsTest.await(() -> ShadowToast.showedToast("transfer TR-0001 received as " + received));
            assertEquals(1, ordersNumbered(received));

            // the right to add purchase orders is Dart's
            Map<String, Object> right = new HashMap<>();
            right.put("key", "add_purchase_order");
            right.put("value", "1");
            rights(Collections.singletonList(right));
            main.get().onReceiveEvent(200046, new BaseEvent<>(200046, "SLDX:SHARE:SD-0001"));
            CartJobsTest.await(() -> "SD-0001".equals(MMKVHelper.INSTANCE.getRoamCode()));

            Order cart = Shopcart.getInstance().current();
            cart.resetItems();
            List<String> lines = new ArrayList<>();
            for (OrderItem item : cart.getItems()) {
                lines.add(item.getSkuId() + " x" + item.getNum() + " @" + item.getPrice());
            }
            Collections.sort(lines);
            assertEquals(List.of("1012 x3.0 @35.5", "1021 x1.0 @52.0"), lines);

            // placing it asks for the supplier, then takes the lines onto the shop's own SKUs (order/order_roam) before the cash desk
            CartFragment page = CartJobsTest.cart(main.get());
            CartJobsTest.placeOrder(page);
            Map<String, Object> chosen = CartJobsTest.marta(); // as Dart's search hands back a pick
            chosen.put("params", new Gson().fromJson(new Gson().toJson(Zennelia.Customer().search(new Zennelia.ParamsBuilder()
                    .put("client_type", 2).put("keyword", "").build()).blockingFirst().getList().get(0)), HashMap.class));
            CartJobsTest.answer(main.get(), chosen);
            CartJobsTest.placeOrder(page);
            CashActivity cash = FlutterHost.screen(CartJobsTest.started(CashActivity.class), CashActivity.class);
            // the cash desk confirmed with nothing paid: the order lies on the document's own SKUs, not on new ones
            cash.findViewById(R.id.toolbar_rightButton).performClick();
            CartJobsTest.await(cash::isFinishing);
            List<String> placed = new ArrayList<>();
            for (SkuInfo line : Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", shadowOf(cash).getResultIntent()
                    .getStringExtra("ORDER_ID")).build()).blockingFirst().getResult().getSkuInfo()) {
                placed.add(line.getSkuId() + " x" + line.getQuantity());
            }
            Collections.sort(placed);
            assertEquals(List.of("1012 x3", "1021 x1"), placed);
        } finally {
            close(main, backend);
            rights(Collections.emptyList());
        }
    }

    /** The intent of the last started activity of type that screen started, or null. */
    private static Intent started(Activity screen, Class<?> type) {
        Intent found = null;
        for (Intent next = shadowOf(screen).getNextStartedActivity(); next != null; next = shadowOf(screen).getNextStartedActivity()) {
            if (type.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Plays Dart's permission list (the user_permission_array data object). */
    private static void rights(List<Map<String, Object>> rights) {
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array",
                new HashMap<>(Collections.singletonMap("data", rights)));
    }

    /** How many of the shop's orders have number in their number (the app's order search). */
    private static int ordersNumbered(String number) {
        return Zennelia.Order().search(new Zennelia.ParamsBuilder().put("search_type", "order_number").put("keyword", number).build())
                .blockingFirst().getList().size();
    }

    /** The main screen, started on the logged-in device (its start syncs with the stand-in). */
    static ActivityController<MainActivity> openMain() {
        Launch.detachEarlierScreens();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FlutterHost.idle();
        return main;
    }

    /**
     * Closes the main screen (so it no longer hears the event bus in later tests), stops the sync
     * timers it started, then the stand-in.
     */
    static void close(ActivityController<MainActivity> main, ShopBackend backend) {
        if (main != null) {
            main.pause().stop().destroy();
        }
        UpdateBaseDataManager.getInstance().stop();
        UpdateSkuStockManager.INSTANCE.stop();
        UpdateBarcodeManager.INSTANCE.stop();
        UpdateOrderManager.getInstance().stop();
        backend.stop();
    }

    /** The first message on the base channel with method that native sent to Dart after the first count. */
    private static DartExecutor.SentMessage sentSince(int count, String method) {
        List<DartExecutor.SentMessage> sent = FlutterHost.dart().getSentMessages();
        for (DartExecutor.SentMessage message : sent.subList(count, sent.size())) {
            if (message.channel.equals("com.solriro.flutter/base") && method.equals(message.method())) {
                return message;
            }
        }
        return null;
    }
}
