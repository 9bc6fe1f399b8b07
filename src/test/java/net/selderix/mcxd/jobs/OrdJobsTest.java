/*
 * Robolectric tests that drive the app's order screens against a local ShopBackend, which
 * CartJobsTest.startLoggedIn starts and each test stops in its finally block. The tests open a
 * screen: the order search, the main screen's history tab, a web page, the part-shipment screen or
 * the gangplank entry. They tap through its sheets and dialogs with the row, option, top and pick
 * helpers. They then read the orders back from the backend with blocking Zennelia calls, polling
 * with CartJobsTest.await because answers arrive asynchronously. PayJobsTest reuses the static
 * helpers mainScreen, close, stopSyncs, startUp, history and top, and every mainScreen call needs
 * a matching close. The cart singleton outlives a test, so tests that fill it empty it in finally.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.observers.LambdaObserver;

import org.json.JSONObject;

import backend.ShopBackend;
import net.selderix.mcxd.Launch;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.RoamDetail;
import net.selderix.mcxd.event.BaseEvent;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.order.UpdateOrderManager;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.module.common.GangplankActivity;
import net.selderix.mcxd.ui.module.drawer.DrawerFilterBean;
import net.selderix.mcxd.ui.module.drawer.DrawerOptionBean;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.OrdersFragment;
import net.selderix.mcxd.ui.module.main.OrdersPresenter;
import net.selderix.mcxd.ui.module.order.OrderSearchActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.product.edit.GoodsConflictActivity;
import net.selderix.mcxd.ui.module.product.shipment.PartialShipmentActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;
import net.selderix.mcxd.util.RxBus;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The order, document and shipment jobs. */
@RunWith(RobolectricTestRunner.class)
public class OrdJobsTest {

    /**
     * The keyword is typed in lower case while the order number is S-0002, so the single match
     * also shows that the search does not depend on case.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void ord2_orderSearchListsTheOrdersWhoseNumberHoldsTheKeyword() throws Exception {
        // The backend stays up until backend.stop(), so the finally block stops it whether the
        // assertions pass or fail.
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // as the history tab's search opens it: its filter title and (here no) filter params
            Activity history = Robolectric.buildActivity(Activity.class).setup().get();
            // getInstance starts the search screen from the plain activity instead of returning
            // one, so the test reads the intent back from the shadow and builds the screen from
            // it, with the extras exactly as the app puts them.
            OrderSearchActivity.getInstance(history, "All", "{}");
            // getNextStartedActivity takes the intent off the shadow's queue, so a later read of
            // the queue would not see it again.
            Intent intent = shadowOf(history).getNextStartedActivity();
            OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class, intent).setup().get();
            RecyclerView rows = activity.findViewById(R.id.rv);
            ((EditText) activity.findViewById(R.id.et_search)).setText("s-0002");
            // Typing starts the search asynchronously; the wait ends on the first row, and the
            // exact count is checked after it.
            CartJobsTest.await(() -> rows.getAdapter().getItemCount() > 0);

            assertEquals(1, rows.getAdapter().getItemCount());
            // The empty label must be hidden whenever the list has rows.
            assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
            // its row: the order's number
            RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
            // Binding a fresh holder by hand reads the row as the adapter renders it, whether or
            // not the list has laid out any children.
            rows.getAdapter().bindViewHolder(row, 0);
            assertEquals("#S-0002", ((TextView) row.itemView.findViewById(R.id.tv_order_id)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    /**
     * The second search must replace the rows of the first, not add to them or leave them in
     * place.
     */
    @Test
    public void ord2_aSearchWithNoOrdersClearsTheRowsOfTheSearchBefore() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Activity history = Robolectric.buildActivity(Activity.class).setup().get();
            OrderSearchActivity.getInstance(history, "All", "{}");
            OrderSearchActivity activity = Robolectric.buildActivity(OrderSearchActivity.class,
                    shadowOf(history).getNextStartedActivity()).setup().get();
            RecyclerView rows = activity.findViewById(R.id.rv);
            EditText search = activity.findViewById(R.id.et_search);
            search.setText("s-0002");
            // Waiting for the first answer's rows means that an empty list later can only come
            // from the second search.
            CartJobsTest.await(() -> rows.getAdapter().getItemCount() > 0);

            search.setText("no-such-order");
            // The empty label marks the second answer's arrival, because the row count was already
            // above zero before it.
            CartJobsTest.await(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);

            // Zero rows with the label shown means the earlier S-0002 row was dropped.
            assertEquals(0, rows.getAdapter().getItemCount());
        } finally {
            backend.stop();
        }
    }

    /** The startup sync, as the app runs it after the login (it stores the shop's config and web pages). */
    static void startUp() {
        // blockingFirst makes the account sync a synchronous call, so the config and web pages are
        // stored before the caller goes on.
        DataManager.getInstance().onStartup(null, Zennelia.Account().sync(new Zennelia.ParamsBuilder().build()).blockingFirst(), false);
    }

    /**
     * The main screen as the login opens it, once its startup sync has ended (event 10017), with
     * the background syncs that sync starts stopped, so none runs into the job; the shop's licence
     * has run out, so the licence screen lies on top of it.
     */
    static ActivityController<MainActivity> mainScreen() throws InterruptedException {
        // The flag is an AtomicBoolean because the bus may deliver the event on another thread
        // while await reads it; compareAndSet(false, code == 10017) turns it true once and keeps
        // it true: after 10017 has set it, a later event's compareAndSet(false, false) fails
        // because the value is no longer false.
        AtomicBoolean synced = new AtomicBoolean();
        Disposable listener = RxBus.getInstance().toObservable(BaseEvent.class)
                .subscribe(event -> synced.compareAndSet(false, event.getEventCode() == 10017));
        Launch.detachEarlierScreens();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The listener is disposed only after the sync has ended, so it neither misses the event
        // nor keeps listening in later tests.
        CartJobsTest.await(synced::get);
        listener.dispose();
        // The startup sync has just started the background syncs; they are stopped here so no
        // timer fires into the test's requests.
        stopSyncs();
        return main;
    }

    /**
     * Closes the main screen and stops the timers of its background syncs, so that neither outlives
     * the test (the app's event bus would still reach the screen).
     */
    static void close(ActivityController<MainActivity> main) {
        // The lifecycle runs pause, stop and destroy in the order Android uses; the syncs are
        // stopped again after the screen is gone.
        main.pause().stop().destroy();
        stopSyncs();
    }

    /**
     * Each of the four managers is a process-wide singleton, so stopping them is global and
     * affects every screen, not only the one being closed.
     */
    static void stopSyncs() {
        UpdateBaseDataManager.getInstance().stop();
        UpdateSkuStockManager.INSTANCE.stop();
        UpdateBarcodeManager.INSTANCE.stop();
        UpdateOrderManager.getInstance().stop();
    }

    /** Whether activity has started a screen of type, passing over the ones it started before it. */
    private static boolean startedNext(Activity activity, Class<? extends Activity> type) {
        // peekNextStartedActivity leaves the head of the queue in place, and only intents for
        // other screens are consumed, so a matching intent stays queued for a later
        // getNextStartedActivity, as the admin-app test uses it.
        Intent next;
        while ((next = shadowOf(activity).peekNextStartedActivity()) != null
                && !type.getName().equals(next.getComponent().getClassName())) {
            shadowOf(activity).getNextStartedActivity();
        }
        // A null here means the queue ran out with no match, and the screens passed over on the
        // way have been consumed.
        return next != null;
    }

    /** Binds the list's row at position, as the list shows it. */
    static View row(RecyclerView list, int position) {
        // Asking the adapter for the row's view type binds the right layout in lists that mix row
        // types, such as the option sheet.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row.itemView;
    }

    /** Opens the history row's sheet and taps its option of that label. */
    static void option(View order, String label) {
        // The click opens the row's sheet as a dialog, which top then finds.
        order.performClick();
        RecyclerView options = top().findViewById(R.id.rv_option);
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View option = row(options, i);
            // The option's label is read from the row's second child, which is a TextView; the
            // first option whose label matches is tapped and the method returns.
            if (((TextView) ((ViewGroup) option).getChildAt(1)).getText().toString().equals(label)) {
                option.performClick();
                return;
            }
        }
        // Reaching this line means no option carries the label, and the test fails with that label
        // named in the message.
        throw new AssertionError("no option " + label);
    }

    /** The history tab's rows once it lists the shop's orders, newest first: (any new ones,) B-0001, S-0003, S-0002, S-0001. */
    static RecyclerView history(MainActivity main) throws InterruptedException {
        // The rows live in the fragment's own view, so the tab must already be created by the main
        // screen's pager.
        OrdersFragment tab = main.getMainPagerAdapter().getOrdersFragment();
        RecyclerView rows = tab.getView().findViewById(R.id.rv);
        // With no new orders, the history's rows by index are 0 B-0001, 1 S-0003, 2 S-0002 and 3
        // S-0001; the wait for loaded also keeps a late list reload from cancelling the request of
        // a row action tapped next.
        CartJobsTest.await(() -> rows.getAdapter().getItemCount() >= 4 && loaded(tab));
        return rows;
    }

    /** Whether the tab's list loads and filter list loads (each answer loads the list again) have ended: a list load cancels the row actions' requests. */
    static boolean loaded(OrdersFragment tab) {
        try {
            // mPresenter is declared on MvpBaseFragment, not on OrdersFragment, so the field is
            // looked up on that superclass and opened with setAccessible.
            Field presenter = MvpBaseFragment.class.getDeclaredField("mPresenter");
            presenter.setAccessible(true);
            // but the tab's event subscriptions, which never end
            return CartJobsTest.running(((OrdersPresenter) presenter.get(tab)).mSubscriptions).allMatch(request -> request instanceof LambdaObserver)
                    && CartJobsTest.running(tab.getSubscriptions()).allMatch(request -> request instanceof LambdaObserver);
        } catch (ReflectiveOperationException e) {
            // The reflective failure is wrapped in an AssertionError, which fails the test instead
            // of forcing callers to handle a checked exception.
            throw new AssertionError(e);
        }
    }

    /** The newest dialog showing but the Bluetooth prompt, which the main screen's start may show at any time. */
    static Dialog top() {
        // The loop keeps the last qualifying dialog in the shadow's list; dismissed dialogs and
        // the Bluetooth prompt are passed over, dialogs without a message view count, and null
        // comes back when none qualifies.
        Dialog top = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            TextView message = shown.findViewById(android.R.id.message);
            if (shown.isShowing() && (message == null || !message.getText().toString()
                    .equals(shown.getContext().getString(R.string.search_bluetooth_permission_app_location)))) {
                top = shown;
            }
        }
        return top;
    }

    /** Taps the item of the list dialog on top. */
    static void pick(int item) throws InterruptedException {
        // The wait also needs the list view, because the dialog can be shown before its items are
        // set.
        CartJobsTest.await(() -> top() instanceof AlertDialog && ((AlertDialog) top()).getListView() != null);
        ListView items = ((AlertDialog) top()).getListView();
        // The item's view comes straight from the adapter, so the click works even if the ListView
        // has laid out no children; the position is passed as both the position and the id.
        items.performItemClick(items.getAdapter().getView(item, null, items), item, item);
    }

    private static OrderDetail detail(String id) {
        // Each call makes a fresh blocking request, so an await lambda that uses it reads the
        // backend again on every poll.
        return Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", id).build()).blockingFirst().getResult();
    }

    @Test
    public void ord1_historyListsTheOrdersAndVoidingOneShowsOnTheNextRead() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = mainScreen();
        try {
            MainActivity main = screen.get();
            // Row 2 is S-0002 in the newest-first order of the seeded orders.
            View s0002 = row(history(main), 2);
            assertEquals("#S-0002", ((TextView) s0002.findViewById(R.id.tv_order_id)).getText().toString());

            option(s0002, main.getString(R.string.public_disable));
            // order/view_one, then the confirmation
            CartJobsTest.await(() -> top() instanceof AlertDialog);
            ((AlertDialog) top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // 9002 is S-0002's id (the e-contract test below reads it from the same row), and the
            // wait ends once the backend reports that order as disabled.
            CartJobsTest.await(() -> detail("9002").isDisable());
        } finally {
            close(screen);
            backend.stop();
        }
    }

    @Test
    public void ord1_shipStatusHaveNotDeliveredTakesBackTheOrdersShipment() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        // S-0001 has shipped one of its Linen shirts; Dart's rights hold the manager's shipping
        Zennelia.Order().shipping(new Zennelia.ParamsBuilder().put("doc_id", "9001").put("shipping_info", "{\"1011\":1}").build()).blockingFirst();
        // The manager's shipping right is switched on here, and the finally block delivers an
        // empty permission array so the right does not carry into later tests.
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array",
                new HashMap<>(Collections.singletonMap("data", Collections.singletonList(Map.of("key", "shipping", "value", "1", "style", "switch")))));
        ActivityController<MainActivity> screen = mainScreen();
        try {
            MainActivity main = screen.get();
            // Row 3 is S-0001 (id 9001), the order that shipped one line above.
            option(row(history(main), 3), main.getString(R.string.order_shipmentStatus));
            // The list's first status is picked, and the confirmation that follows is accepted.
            pick(0);
            ((AlertDialog) top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A shipping status of 0 on S-0001 shows that its earlier shipment was taken back.
            CartJobsTest.await(() -> detail("9001").getShipping_status() == 0);
        } finally {
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", Collections.singletonMap("data", Collections.emptyList()));
            close(screen);
            backend.stop();
        }
    }

    @Test
    public void ord1_relevanceOrderOfTheBookingTakesItsLinesAndPassesItsCheck() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = mainScreen();
        try {
            MainActivity main = screen.get();
            // Row 0 is the booking B-0001, the newest seeded order.
            option(row(history(main), 0), main.getString(R.string.order_createRelevanceOrder));
            // the cart takes B-0001's two Chinos L and its seller (none), syncs its customer and checks its lines behind a wait dialog
            CartJobsTest.await(() -> top() == null && ShadowDialog.getShownDialogs().stream().anyMatch(shown -> shown instanceof ProgressDialog
                    && main.getString(R.string.cart_data_checking).equals(shadowOf((ProgressDialog) shown).getMessage())));
            // The cart's advance id ties it to the booking's id, 9004, the same id the unbind test
            // below places a sale against.
            assertEquals("9004", Shopcart.getInstance().current().getAdvance_id());
            assertEquals(2, Shopcart.getInstance().getCount().intValue());
            assertEquals(0L, Shopcart.getInstance().current().getSeller_id().longValue());
            // placed, it holds no more than the booking has left: on to its payment
            CartJobsTest.placeOrder(CartJobsTest.cart(main));
            // CartJobsTest.started waits for the cash desk to open, which is reached only if the
            // cart's check passed.
            CartJobsTest.started(CashActivity.class);
        } finally {
            // The cart now holds the booking's lines, and it is emptied here so the next test
            // starts with an empty cart.
            Shopcart.getInstance().clear(true);
            close(screen);
            backend.stop();
        }
    }

    @Test
    public void ord1_cancelRelevanceUnbindsTheOrderFromItsBooking() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        // a sale of one of B-0001's Chinos L, placed against it
        String number = Zennelia.Order().add(new Zennelia.ParamsBuilder().put("type", "1").put("client_id", "501").put("reserve_id", "9004")
                .put("order", "[{\"sku_id\":1022,\"quantity\":1,\"price\":59,\"unit_number\":1}]").build()).blockingFirst().getNumber();
        ActivityController<MainActivity> screen = mainScreen();
        try {
            MainActivity main = screen.get();
            // The sale placed above is newer than B-0001, so it comes first: row 0 is that sale,
            // not the booking.
            option(row(history(main), 0), main.getString(R.string.order_cancelRelevance));
            ((AlertDialog) top()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The order is found again by its number, and the wait ends once its first search
            // result no longer carries the reserve flag.
            CartJobsTest.await(() -> !Zennelia.Order().search(new Zennelia.ParamsBuilder().put("search_type", "order_number").put("keyword", number).build())
                    .blockingFirst().getList().get(0).isReserve());
        } finally {
            close(screen);
            backend.stop();
        }
    }

    @Test
    public void ord1_eContractOfAnOrderStartsItsSigningWhileTheCompanysAuthorisationHolds() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = mainScreen();
        try {
            MainActivity main = screen.get();
            // Row 2 is S-0002, so the signing route must carry docId 9002.
            option(row(history(main), 2), main.getString(R.string.start_electronic_contract));
            // The route's parameters are read as the serializable map extra of the Flutter
            // container's intent.
            Map<?, ?> params = (Map<?, ?>) CartJobsTest.started(FlutterContainerActivity.class).getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);

            assertEquals("contractSign", params.get("type"));
            assertEquals("9002", params.get("docId"));
        } finally {
            close(screen);
            backend.stop();
        }
    }

    @Test
    public void ord3_docDetailRouteOpensTheOrderPageWithItsMenu() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // startUp stores the shop's web pages, which the route's page needs.
            startUp();
            FlutterHost.open("/more");
            Map<String, Object> args = new HashMap<>();
            args.put("id", "9001");
            args.put("number", "S-0001");
            args.put("type", "");
            // pushNative returns the intent the native side started for the route, and
            // FlutterHost.screen builds that screen from it.
            Intent next = FlutterHost.pushNative("/doc_detail_air", args);
            WebActivity page = FlutterHost.screen(next, WebActivity.class);
            // the order's menu shows once order/view_one has answered
            CartJobsTest.await(() -> page.findViewById(R.id.ic_more).getVisibility() == View.VISIBLE);

            // The title is the order number with a leading '#', and the page's URL names the order
            // by its doc_id query parameter.
            assertEquals("#S-0001", next.getStringExtra("WEB_TITLE"));
            assertEquals("9001", Uri.parse(next.getStringExtra("WEB_URL")).getQueryParameter("doc_id"));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void ord5_partShipmentShipsTheRestAndPrintsItOnThePickedPrinter() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // The screen opens with every one of S-0001's lines ticked to ship.
            PartialShipmentActivity activity = shipAllOf9001();
            ((CompoundButton) activity.findViewById(R.id.print_switch)).setChecked(true);
            activity.findViewById(R.id.toolbar_rightButton).performClick();
            // the shop's two receipt printers to pick from: Counter receipts (P-100) first
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // Item 0 is the first printer the dialog lists, P-100.
            printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
            // The screen finishes only after the shipment has been sent, so the backend reads that
            // follow see the shipment.
            CartJobsTest.await(activity::isFinishing);

            assertEquals(2, detail("9001").getShipping_status());
            // Exactly one print job, sent to the picked printer's serial and for the shipping
            // document.
            assertEquals(1, backend.store.printed.size());
            assertEquals("P-100", backend.store.printed.get(0).get("sn").getAsString());
            assertEquals("shipping", backend.store.printed.get(0).get("document").getAsString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void ord5_remarkDeletedBeforeShippingIsNotSent() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            PartialShipmentActivity activity = shipAllOf9001();
            ((CompoundButton) activity.findViewById(R.id.print_switch)).setChecked(false);
            // the remark screen gives a remark, then, opened again, gives it back emptied
            for (String text : new String[]{"Fragile", ""}) {
                activity.findViewById(R.id.remark_layout).performClick();
                // Each pass consumes the remark screen's intent and feeds its result straight
                // back: "Fragile" first, then an empty text that deletes it.
                Intent remark = shadowOf(activity).getNextStartedActivityForResult().intent;
                shadowOf(activity).receiveResult(remark, Activity.RESULT_OK, new Intent().putExtra("TEXT_CONTENT", text));
            }
            activity.findViewById(R.id.toolbar_rightButton).performClick();
            // With printing off, the toolbar button ships at once, with no printer to pick.
            CartJobsTest.await(activity::isFinishing);

            OrderDetail shipment = Zennelia.Order().getOrderShipping(new Zennelia.ParamsBuilder()
                    .put("shipping_history_id", "9001-1").build()).blockingFirst().getResult();
            // The shipment is read back by the shipping record this test created, and its remark
            // is empty, not "Fragile".
            assertEquals("", shipment.getShipping_remark());
        } finally {
            backend.stop();
        }
    }

    /** The part-shipment screen of S-0001, once its lines have come, with every line ticked to ship. */
    private static PartialShipmentActivity shipAllOf9001() throws InterruptedException {
        // The screen is opened for the order with id 9001, S-0001, through the ORDER_ID extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartialShipmentActivity.class).putExtra("ORDER_ID", "9001");
        PartialShipmentActivity activity = Robolectric.buildActivity(PartialShipmentActivity.class, intent).setup().get();
        // Ticking before the lines have loaded would tick nothing, so the wait comes first.
        CartJobsTest.await(activity::isHasShipping);
        // One tap on the ship-check row ticks every line.
        activity.findViewById(R.id.ship_check_layout).performClick();
        return activity;
    }

    @Test
    public void ord6_roamingALineWhoseItemRefTheShopUsesOpensTheConflictScreen() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = mainScreen();
        try {
            MainActivity main = screen.get();
            // a document another shop shared: its Linen scarf has the item ref of the shop's Linen shirt
            RoamDetail.Content shared = new Gson().fromJson("{\"goods_info\":[{\"id\":7001,\"item_ref\":\"LS-01\",\"name\":\"Linen scarf\",\"price\":12}],"
                    + "\"sku_info\":[{\"goods_id\":7001,\"sku_id\":70011,\"color_id\":1,\"size_id\":1,\"color_name\":\"White\",\"size_name\":\"S\","
                    + "\"quantity\":3,\"price\":12}]}", RoamDetail.Content.class);
            // The shared document is handed over as if its roaming had just succeeded, and the
            // order check is then reported as passed.
            main.roamSuccess(shared, "R-77");
            main.onOrderCheckSuccess();
            // startedNext passes over the other screens the main screen starts and looks for the
            // conflict screen.
            CartJobsTest.await(() -> startedNext(main, GoodsConflictActivity.class));

            // The conflict list names the shared item, with the item ref that clashes with the
            // shop's own item.
            assertEquals("Linen scarf", MMKVHelper.INSTANCE.getGoodsConflict().get(0).getName());
            assertEquals("LS-01", MMKVHelper.INSTANCE.getGoodsConflict().get(0).getItem_ref());
        } finally {
            // The cart is taken out of roaming so the next test starts outside it.
            Shopcart.getInstance().exitRoam(false);
            close(screen);
            backend.stop();
        }
    }

    @Test
    public void ord7_adminAppsOrderModifyOpensTheOrderInTheCart() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            startUp();
            // productSync stores the goods, and SKU 1012 is one of the order's lines that the
            // entry later looks up.
            UpdateBaseDataManager.getInstance().productSync(null); // the goods, as the start's sync stores them
            CartJobsTest.await(() -> SessionHelper.INSTANCE.getSku(1012L) != null);
            FlutterHost.open("/more");
            JSONObject json = new JSONObject()
                    .put("key", "1" + DataManager.getInstance().getKey().substring(1))
                    .put("account", DataManager.getInstance().getConfig().getAccount())
                    .put("goods_group_id", DataManager.getInstance().getConfig().getGoodsGroupId())
                    .put("shop_id", DataManager.getInstance().getConfig().getShopId())
                    .put("order_id", "9001");
            // The action string is the admin app's entry point, and its json extra carries the
            // login and the order's id.
            Intent intent = new Intent("net.zennelia.action.order.modify").putExtra("json", json.toString());
            // Resolving the implicit intent proves that the manifest sends the action to
            // GangplankActivity; the class is then set so the intent is explicit.
            ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            assertEquals(GangplankActivity.class.getName(), target.activityInfo.name);
            intent.setClassName(RuntimeEnvironment.getApplication(), target.activityInfo.name);

            // the admin app opens it twice: the second pass meets the SKUs that the first stored from the order's lines
            for (int pass = 0; pass < 2; pass++) {
                // Each pass builds from a copy of the intent, so nothing one pass does to its
                // intent reaches the next.
                ActivityController<GangplankActivity> entry = Robolectric.buildActivity(GangplankActivity.class, new Intent(intent)).setup();
                // the host tells the app its language is in place
                FlutterHost.dart().deliver("com.solriro.flutter/system", "getLanguageValue", new HashMap<>(Collections.singletonMap("type", "init")));
                // The wait ends on either outcome: the main screen started, or the entry finished,
                // which means the entry refused.
                CartJobsTest.await(() -> startedNext(entry.get(), MainActivity.class) || entry.get().isFinishing());
                // If the entry finished, the latest toast's text becomes the failure message.
                assertFalse(ShadowToast.getTextOfLatestToast(), entry.get().isFinishing());
                // The main screen's intent was only peeked by startedNext, so it is taken off the
                // queue here before the entry is destroyed.
                shadowOf(entry.get()).getNextStartedActivity(); // the main screen it opened
                entry.destroy();
            }

            // The cart is editing order 9001.
            assertEquals("9001", Shopcart.getInstance().current().getEdit_id());
            // the order's lines in the cart: a white S and a white M
            for (long sku : new long[]{1011L, 1012L}) {
                // Exactly one cart line for each SKU shows that the second pass did not add the
                // order's lines twice.
                assertEquals(1, SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(sku, Shopcart.getInstance().current().getId()).size());
            }
            // The point rule is enabled after the entry.
            assertTrue(MMKVHelper.INSTANCE.getPointRule().isEnable());
        } finally {
            // the app keeps its cart across tests: the order opened for editing leaves it
            Shopcart.getInstance().clear(true);
            backend.stop();
        }
    }

    /**
     * A plain unit test of the drawer filter, with no backend and no screen.
     */
    @Test
    public void ord1_filterWithEveryOptionPickedAndItsSearchRowIsAllSelected() {
        DrawerFilterBean filter = new DrawerFilterBean();
        filter.setSelectType(3);
        for (String key : new String[]{"paid", "unpaid"}) {
            DrawerOptionBean option = new DrawerOptionBean();
            option.setOptionKey(key);
            option.setSelected(true);
            filter.getOptions().add(option);
        }
        // The filter is still all selected with the search row added next to the two ticked
        // options.
        filter.addSearchBean();
        assertTrue(DrawerDataHandle.isSelectedAll(filter));
    }
}
