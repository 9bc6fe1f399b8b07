/*
 * Robolectric tests of checkout and payment against a local ShopBackend. They cover placing a
 * cart's order and paying it at the cash desk by QR and keypad, re-cashing an edited order and
 * handing the order to the Flutter cash desk. They also cover settling a customer's debt against
 * bills, member recharges, the success screen's print, share and shake lottery, and the staff
 * picker. Most tests first play the logged-in manager's data to Dart with dart(), open screens
 * through OrdJobsTest and CartJobsTest helpers, tap through popups and dialogs, and then read
 * orders and customers back from the backend to check the result. A test that opens the main
 * screen keeps it in screen, and the @After method clears the cart, closes that screen, stops the
 * syncs and empties the three Dart data arrays, so nothing reaches the next test in the same JVM.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import com.google.gson.Gson;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solriro.zennelia.pay.moudle.ui.QrCodeActivity;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.FlowBelongStaff;
import net.selderix.mcxd.bean.FlowStaffBelongBean;
import net.selderix.mcxd.bean.OrderDetail;
import net.selderix.mcxd.bean.response.PlaceOrderResponse;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.helper.PrecisionAndStrategy;
import net.selderix.mcxd.helper.PrecisionStrategyHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialog.ShakeResultDialog;
import net.selderix.mcxd.ui.module.checkout.CheckoutActivity;
import net.selderix.mcxd.ui.module.checkout.CheckoutSession;
import net.selderix.mcxd.ui.module.checkout.ChooseBillActivity;
import net.selderix.mcxd.ui.module.checkout.ChooseBillCashActivity;
import net.selderix.mcxd.ui.module.checkout.member.MemberSystemCheckoutActivity;
import net.selderix.mcxd.ui.module.flutter.base.FlutterContainerActivity;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.pay.cash.CashActivity;
import net.selderix.mcxd.ui.module.pay.cash.flow.FlowBelongStaffActivity;
import net.selderix.mcxd.ui.module.pay.placeorder.PlaceOrderSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** The checkout and payment jobs. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {
    /** The rights Dart holds for the seeded manager that the checkout jobs rest on. */
    private static final List<String> MANAGER_RIGHTS = Arrays.asList("add_sale_order", "allow_cashier_when_create_edit_order",
            "allow_doc_cashier", "allow_client_cashier", "show_client_debt", "allow_manual_pay_doc");

    /** The main screen a job opened. */
    private ActivityController<MainActivity> screen;

    /** Dart's data, the sync timers, the screens a job started and the cart outlive a test in this JVM. */
    @After
    public void stop() {
        // the cart, cleared as the main screen clears it
        Shopcart.getInstance().clear();
        // JUnit creates a fresh instance for each test, so screen is null unless this test called
        // main().
        if (screen != null) {
            OrdJobsTest.close(screen);
        }
        OrdJobsTest.stopSyncs();
        // These are the three arrays that dart() fills; an empty data list resets each of them.
        for (String data : new String[]{"plugin_array", "user_permission_array", "attribute_config_array"}) {
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", data, Collections.singletonMap("data", Collections.emptyList()));
        }
    }

    /**
     * Plays Dart's data of the logged-in manager: the rights, the plugins on and the shop's
     * settings (the cart's line totals in cents, and the given switches on).
     */
    @SafeVarargs
    private static void dart(List<String> settings, Map<String, Object>... plugins) {
        // Every right goes in with the value "1", and each entry is a fresh mutable map, so the
        // style can be added after it has been put in the list.
        List<Map<String, Object>> rights = new ArrayList<>();
        for (String right : MANAGER_RIGHTS) {
            rights.add(entry(right, "1"));
            // The entry just added is the last one in the list.
            rights.get(rights.size() - 1).put("style", "switch");
        }
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", new HashMap<>(Collections.singletonMap("data", rights)));
        List<Map<String, Object>> config = new ArrayList<>();
        // The precision goes in as the string "2", while each switched setting is added below with
        // the integer 1.
        config.add(entry("sku_sub_price_precision", "2"));
        for (String setting : settings) {
            config.add(entry(setting, 1));
        }
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array", new HashMap<>(Collections.singletonMap("data", config)));
        // The plugins are passed on to CartJobsTest.plugins, which delivers them.
        CartJobsTest.plugins(plugins);
    }

    /**
     * A fresh HashMap is returned so that the caller may add keys, as the rights loop does.
     */
    private static Map<String, Object> entry(String key, Object value) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("key", key);
        entry.put("value", value);
        return entry;
    }

    /**
     * The main screen after the goods and bar-code syncs, with the cart holding what the cart's
     * scanner read (SKU bar codes, plugin 129 on).
     */
    private MainActivity mainWithCart(String... barcodes) throws Exception {
        // The product sync service is created and started directly, with start id 1, instead of
        // waiting for the app to start it.
        Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
        UpdateBarcodeManager.INSTANCE.startup();
        // Product 102 and the last bar code stand for a finished sync; an empty barcodes array
        // would throw here on index -1.
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getProduct(102L) != null
                && SessionHelper.INSTANCE.getBarcodeBySn(barcodes[barcodes.length - 1]) != null);
        MainActivity main = main();
        // The codes are scanned into the cart fragment, which adds their SKUs to the cart.
        CartJobsTest.scan(main.getMainPagerAdapter().getCartFragment(), barcodes);
        return main;
    }

    /** The main screen once its start has synced (see OrdJobsTest.mainScreen), closed after the test. */
    private MainActivity main() throws InterruptedException {
        // main() keeps the controller in screen so that the @After method closes it.
        screen = OrdJobsTest.mainScreen();
        return screen.get();
    }

    /** Makes the customer (as customer/get gives it) the cart's, as the main screen does with a customer picked or created. */
    private static void cartCustomer(long id) {
        // The customer is fetched from the backend and stored locally before the cart takes it, so
        // the local copy matches the backend's.
        Customer customer = customer(id);
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
        Shopcart.getInstance().setCustomer(customer, true);
    }

    /** Taps the cart's place-order button once it is enabled and no check of the cart runs (its answer reloads the cart, which drops a tap's reload). */
    private static void placeOrder(MainActivity main) throws InterruptedException {
        View button = main.findViewById(R.id.btn_place_order);
        // The button is tapped only once no progress dialog shows, because a running check's
        // answer reloads the cart and would drop the tap's reload.
        CartJobsTest.await(() -> button.isEnabled() && ShadowDialog.getShownDialogs().stream().noneMatch(shown -> shown instanceof ProgressDialog && shown.isShowing()));
        button.performClick();
    }

    private static Customer customer(long id) {
        return Zennelia.Customer().getCustomer(new Zennelia.ParamsBuilder().put("id", id).build()).blockingFirst().getCustomer();
    }

    /** The screen of type (any when null) that activity starts (waiting for it), passing over the others it starts. */
    private static Intent started(Activity activity, Class<? extends Activity> type) throws InterruptedException {
        // A one-element array lets the lambda keep its find across polls, since a lambda cannot
        // assign a local variable.
        Intent[] found = new Intent[1];
        CartJobsTest.await(() -> {
            Intent next;
            // Each intent read is consumed, and those of other types are discarded; with a null
            // type the first intent of any kind matches; the loop stops at the first match.
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null) {
                found[0] = type == null || type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the row of a pay list and confirms its keypad with amount (empty: the amount it offers). */
    private static void pay(Runnable tapRow, String amount) {
        // After the tap, FlutterHost.idle lets the posted work show the keypad, which is then the
        // latest popup window.
        tapRow.run();
        FlutterHost.idle();
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) keypad.getContentView().findViewById(com.solriro.common.R.id.et)).setText(amount);
        keypad.getContentView().findViewById(com.solriro.common.R.id.btn_confirm).performClick();
    }

    private static OrderDetail order(String id) {
        return Zennelia.Order().detail(new Zennelia.ParamsBuilder().put("id", id).build()).blockingFirst().getResult();
    }

    /** Takes amount by the screen's QR row (row): its dialog asks the amount, and the customer pays the code shown. */
    private static void payByQr(ShopBackend backend, Activity screen, int row, String amount) throws Exception {
        // The QR row opens a dialog whose root view holds the amount field as child 0 and the
        // confirm button as child 1.
        screen.findViewById(row).performClick();
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((TextView) dialog.getChildAt(0)).setText(amount);
        dialog.getChildAt(1).performClick();
        // The QR screen's intent is awaited among the screens the activity starts, and then built.
        QrCodeActivity qr = FlutterHost.screen(started(screen, QrCodeActivity.class), QrCodeActivity.class);
        // The code image is child 1 of the QR screen's root view, and it gets its drawable
        // asynchronously.
        ImageView code = (ImageView) ((ViewGroup) ((ViewGroup) qr.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        CartJobsTest.await(() -> code.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // The bitmap's ARGB pixels feed ZXing's luminance source, and the code's decoded text goes
        // to the backend's payCode, which records the payment.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        backend.store.payCode(new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        // The QR screen finishes once it has seen the payment.
        CartJobsTest.await(qr::isFinishing);
    }

    @Test
    @Config(qualifiers = "h1000dp") // a phone's height, for the pay rows under the QR row and the staff row
    public void pay1_cashDeskTakesQrAndCashPaymentsAndPutsTheRestOnTheDebt() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // flow belong (222): the sale counts for the logged-in manager (the start's staff)
            dart(Collections.emptyList(), CartJobsTest.plugin(129, ""), CartJobsTest.plugin(222, ""));
            // startUp stores the shop's payment ways, which the cash desk lists.
            OrdJobsTest.startUp();
            MainActivity main = mainWithCart("5600000010111", "5600000010128", "5600000010210");
            cartCustomer(501L);
            placeOrder(main);
            // order/check_order_data, then the cash desk
            CashActivity cash = FlutterHost.screen(started(main, CashActivity.class), CashActivity.class);
            // The three scanned lines total 138.80.
            assertEquals("138.80", ((TextView) cash.findViewById(R.id.tv_total_price)).getText().toString());

            // the QR row: 38.80 by Alipay
            payByQr(backend, cash, R.id.aggregate_pay_layout, "38.80");
            // 138.80 minus the 38.80 taken by QR leaves 100.00 unpaid.
            assertEquals("100.00", ((TextView) cash.findViewById(R.id.tv_unpaid)).getText().toString());

            // 50 in cash, and the 50 left goes on Marta's debt
            RecyclerView payments = cash.findViewById(R.id.recyclerview);
            // Row 0 of the payment list is cash; 50 is typed, which leaves 50 unpaid.
            pay(() -> payments.getChildAt(0).performClick(), "50");
            // Confirming with 50 still unpaid puts that rest on customer 501's debt.
            cash.findViewById(R.id.toolbar_rightButton).performClick();
            CartJobsTest.await(cash::isFinishing);

            // The cash desk hands the success screen back as its result intent; it does not start
            // it.
            Intent success = shadowOf(cash).getResultIntent();
            assertEquals(PlaceOrderSuccessActivity.class.getName(), success.getComponent().getClassName());
            OrderDetail added = order(success.getStringExtra("ORDER_ID"));
            assertEquals(3, added.getSkuInfo().size());
            // compareTo compares the amounts without regard to scale, so 138.8 equals a stored
            // 138.80.
            assertEquals(0, new BigDecimal("138.8").compareTo(added.getTotalPrice()));
            // Cash is listed first and the QR payment second, and only the QR payment's amount,
            // 38.8, is checked.
            assertEquals("Cash", added.getPosPayment().get(0).payment_name);
            assertEquals("Alipay", added.getPosPayment().get(1).payment_name);
            assertEquals(0, new BigDecimal("38.8").compareTo(added.getPosPayment().get(1).price));
            // The sale counts for staff id 11.
            assertEquals("11", added.getFlowBelongStaffId());
            // Worked through: 138.80 = 38.80 by QR + 50 in cash + 50 on debt.
            assertEquals(50.0, customer(501L).getDebt(), 0.001);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay1_reCashingAnEditedOrderReplacesItsPayment() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CashActivity cash = cashDeskOfEditedOrder();
            RecyclerView payments = cash.findViewById(R.id.recyclerview);
            // The empty amount takes what the row offers, 59, the whole order.
            pay(() -> payments.getChildAt(0).performClick(), "");
            CartJobsTest.await(cash::isFinishing);

            OrderDetail paid = order("9002");
            // A single cash payment left means the earlier card payment was replaced, not kept
            // next to it.
            assertEquals(1, paid.getPosPayment().size());
            assertEquals("Cash", paid.getPosPayment().get(0).payment_name);
            assertEquals(0, new BigDecimal("59").compareTo(paid.getPosPayment().get(0).price));
            assertEquals(0.0, customer(502L).getDebt(), 0.001); // its 39 unpaid are paid now
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay1_anAmountTypedFromTheDecimalPointIsTakenAsItsFraction() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            CashActivity cash = cashDeskOfEditedOrder();
            TextView unpaid = cash.findViewById(R.id.tv_unpaid);
            BigDecimal before = new BigDecimal(unpaid.getText().toString());
            // .5 on the keypad: half a unit in cash
            RecyclerView payments = cash.findViewById(R.id.recyclerview);
            // The keypad text starts at the decimal point.
            pay(() -> payments.getChildAt(0).performClick(), ".5");
            // The unpaid amount must drop by exactly half a unit; for example, 59.00 before
            // becomes 58.50.
            assertEquals(0, before.subtract(new BigDecimal("0.5")).compareTo(new BigDecimal(unpaid.getText().toString())));
        } finally {
            backend.stop();
        }
    }

    @Test
    @Config(qualifiers = "h1000dp") // a phone's height, for the third pay row
    public void pay1_anEditedOrdersPaymentTheShopNoLongerHasKeepsItsRow() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // 20 of the order were paid by a voucher, a way the shop has since dropped
            Zennelia.Order().cash(new Zennelia.ParamsBuilder().put("id", "9002")
                    .put("pos_payment", "[{\"payment_id\": 7, \"payment_name\": \"Voucher\", \"price\": 20}]").build()).blockingFirst();
            CashActivity cash = cashDeskOfEditedOrder();
            RecyclerView payments = cash.findViewById(R.id.recyclerview);
            assertEquals(3, payments.getAdapter().getItemCount()); // Cash, Card and the voucher
            // The third row is laid out only because of the h1000dp screen height that this test
            // sets.
            View voucher = payments.getChildAt(2);
            assertEquals("Voucher", ((TextView) voucher.findViewById(R.id.tv_payment_name)).getText().toString());
            // The voucher row keeps the name and amount the order was paid with, shown to two
            // decimals.
            assertEquals("20.00", ((TextView) voucher.findViewById(R.id.tv_payment_price)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @SuppressWarnings("unchecked")
    @Test
    public void pay2_flutterCashDeskGetsTheOrderToAddAndItsSuccessOpensTheSuccessScreen() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // With the 2022_cashier setting on, placing the order opens a Flutter route instead of
            // CashActivity.
            dart(Collections.singletonList("2022_cashier"), CartJobsTest.plugin(129, ""), CartJobsTest.plugin(130, ""));
            MainActivity main = mainWithCart("5600000010111", "5600000010210");
            cartCustomer(501L);
            placeOrder(main);
            Intent desk = started(main, FlutterContainerActivity.class);
            assertEquals("/cashier_desk", desk.getStringExtra(FlutterBoostActivity.EXTRA_URL));
            // The route's parameters carry the scene key and, under interface_par, the order-add
            // request built by the native side.
            Map<String, Object> params = (Map<String, Object>) desk.getSerializableExtra(FlutterBoostActivity.EXTRA_URL_PARAM);
            assertEquals("from_create_order", params.get("key"));
            FlutterContainerActivity page = FlutterHost.screen(desk, FlutterContainerActivity.class);

            // Dart's cash desk adds the order the native side handed it, paid in cash, and reports it
            Map<String, String> request = new HashMap<>((Map<String, String>) params.get("interface_par"));
            // A cash payment of 98.9 is added to the request before the order is added.
            request.put("pos_payment", "[{\"payment_id\":1,\"payment_name\":\"Cash\",\"price\":98.9}]");
            // The order is added through the same Zennelia call, and its answer gives the new
            // order's id.
            PlaceOrderResponse added = Zennelia.Order().add(new Zennelia.ParamsBuilder().putAll(request).build()).blockingFirst();
            Map<String, Object> success = new HashMap<>();
            success.put("doc_id", added.getId());
            success.put("sence", "from_create_order");
            // The success report carries the order's id and its scene, under the key spelt
            // "sence".
            FlutterHost.dart().deliver("com.solriro.flutter/system", "cashierSuccess", success);

            // The success screen is started from the Flutter page with the new order's id.
            assertEquals(added.getId(), started(page, PlaceOrderSuccessActivity.class).getStringExtra("ORDER_ID"));
            assertEquals(2, order(added.getId()).getSkuInfo().size());
            // The Flutter page finishes after handing on to the success screen.
            assertTrue(page.isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay3_settlementPaysTheCustomersChosenBillWithACashDocument() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            dart(Collections.emptyList());
            MainActivity main = main();
            // 502 is the customer whose bill is S-0002 (59.00 with 39.00 unpaid).
            cartCustomer(502L); // Atlântico owes the 39.00 left of S-0002
            // the empty cart's button takes money in from the customer, against bills (the switch)
            placeOrder(main);
            CheckoutActivity checkout = FlutterHost.screen(started(main, CheckoutActivity.class), CheckoutActivity.class);
            ((CompoundButton) checkout.findViewById(R.id.custome_recharge_switch)).setChecked(true);
            // The cash button opens the payment list, where row 0 takes 30 through the keypad.
            checkout.findViewById(R.id.cash).performClick();
            ListView payments = checkout.findViewById(R.id.lv);
            pay(() -> payments.performItemClick(payments.getAdapter().getView(0, null, payments), 0, 0), "30");
            checkout.findViewById(R.id.toolbar_rightButton).performClick();
            // Confirming the checkout opens the bill chooser, which must be awaited among the
            // screens it starts.
            ChooseBillActivity bills = FlutterHost.screen(started(checkout, ChooseBillActivity.class), ChooseBillActivity.class);
            // the matching ticks the unpaid bills (S-0002) as far as the money goes
            CartJobsTest.await(() -> ((ListView) bills.findViewById(R.id.listView)).getCount() > 0);
            // The match button ticks the unpaid bills for as much as the 30 covers.
            bills.findViewById(R.id.tv_match).performClick();
            bills.findViewById(R.id.toolbar_rightButton).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The chooser finishes after the settlement's confirmation has been accepted.
            CartJobsTest.await(bills::isFinishing);

            // Worked through: a debt of 39 less the 30 paid leaves 9.
            assertEquals(9.0, customer(502L).getDebt(), 0.001);
            // S-0002 had 20 of its 59 paid; the 30 raises that to 50.
            assertEquals(0, new BigDecimal("50").compareTo(order("9002").getPaid_price()));
            // The chooser returns the new cash document's id as DOC_ID in its result.
            OrderDetail cash = order(shadowOf(bills).getResultIntent().getStringExtra("DOC_ID"));
            assertEquals(9, cash.getType());
            // The cash document's total is the 30 taken.
            assertEquals(0, new BigDecimal("30").compareTo(cash.getTotalPrice()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay3_settlementWithNoBillTickedStrikesTheOldestBill() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            dart(Collections.emptyList());
            OrdJobsTest.startUp(); // the shop's payments
            // a second unpaid bill of Atlântico's (59.00), newer than S-0002 (39.00 left)
            String newer = Zennelia.Order().add(new Zennelia.ParamsBuilder().put("type", "1").put("client_id", "502")
                    .put("order", "[{\"sku_id\":1022,\"quantity\":1,\"price\":59,\"unit_number\":1}]").build()).blockingFirst().getId();
            // The customer now owes 39 on S-0002 plus 59 on the newer bill, 98 in all.
            MainActivity main = main();
            cartCustomer(502L);
            placeOrder(main);
            CheckoutActivity checkout = FlutterHost.screen(started(main, CheckoutActivity.class), CheckoutActivity.class);
            // 10 taken by QR keeps the bill page's next step enabled with no bill ticked
            payByQr(backend, checkout, R.id.aggregate_pay, "10");
            ((CompoundButton) checkout.findViewById(R.id.custome_recharge_switch)).setChecked(true);
            // The bill page opens inside the checkout, and its list is awaited before the toolbar
            // button is read.
            checkout.findViewById(R.id.choose_bill).performClick();
            CartJobsTest.await(() -> ((ListView) checkout.findViewById(R.id.listView)).getCount() > 0);
            View next = checkout.findViewById(R.id.toolbar_rightButton);
            // The next step must be enabled even with no bill ticked, which the 10 taken by QR
            // allows.
            assertTrue(next.isEnabled());
            next.performClick();
            // the bill cash page: 10 in cash, which the backend strikes against the bills, oldest first
            ChooseBillCashActivity cash = FlutterHost.screen(started(checkout, ChooseBillCashActivity.class), ChooseBillCashActivity.class);
            ListView payments = cash.findViewById(R.id.lv);
            pay(() -> payments.performItemClick(payments.getAdapter().getView(0, null, payments), 0, 0), "10");
            cash.findViewById(R.id.toolbar_rightButton).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            CartJobsTest.await(cash::isFinishing);

            assertEquals(cash.getString(R.string.public_bill_pay_success), ShadowToast.getTextOfLatestToast());
            // Worked through: the debt of 98 less the 10 cash goes to 88.
            assertEquals(88.0, customer(502L).getDebt(), 0.001);
            // The 10 goes to S-0002, the older bill, whose paid part grows from 20 to 30, while
            // the newer bill keeps nothing paid.
            assertEquals(0, new BigDecimal("30").compareTo(order("9002").getPaid_price()));
            assertEquals(0, BigDecimal.ZERO.compareTo(order(newer).getPaid_price()));
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay3_checkoutShowsTheDebtTheCustomerSyncBrings() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            dart(Collections.emptyList());
            MainActivity main = main();
            cartCustomer(502L); // Atlântico owes the 39.00 left of S-0002
            // then owes 59.00 more for a sale made elsewhere
            Zennelia.Order().add(new Zennelia.ParamsBuilder().put("type", "1").put("client_id", "502")
                    .put("order", "[{\"sku_id\":1022,\"quantity\":1,\"price\":59,\"unit_number\":1}]").build()).blockingFirst();
            placeOrder(main);
            CheckoutActivity checkout = FlutterHost.screen(started(main, CheckoutActivity.class), CheckoutActivity.class);
            // The wait ends when the customer's stored debt reaches 98.0, the old 39 plus the 59
            // of the sale made elsewhere.
            CartJobsTest.await(() -> SessionHelper.INSTANCE.getCustomer(502L).getDebt() == 98.0);
            // Idling lets the checkout take the synced debt and show it.
            FlutterHost.idle();

            // The expected text is formatted with the app's own price precision, so the check
            // follows whatever precision is set.
            assertEquals(PrecisionStrategyHelper.bigDecimalToString(BigDecimal.valueOf(98.0), PrecisionAndStrategy.getPRICE()),
                    ((TextView) checkout.findViewById(R.id.customer_amount)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay3_billCashOffersWhatIsLeftAfterTheDrop() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            dart(Collections.emptyList());
            OrdJobsTest.startUp(); // the shop's payments
            MainActivity main = main();
            cartCustomer(502L); // Atlântico owes the 39.00 left of S-0002
            placeOrder(main);
            CheckoutActivity checkout = FlutterHost.screen(started(main, CheckoutActivity.class), CheckoutActivity.class);
            ((CompoundButton) checkout.findViewById(R.id.custome_recharge_switch)).setChecked(true);
            checkout.findViewById(R.id.choose_bill).performClick();
            ListView bills = checkout.findViewById(R.id.listView);
            CartJobsTest.await(() -> bills.getCount() > 0);
            // Only a bill row has a check box, so the first row that has one is S-0002; header
            // rows are passed over.
            for (int i = 0; i < bills.getCount(); i++) {
                View row = bills.getAdapter().getView(i, null, bills);
                if (row.findViewById(R.id.check_box) != null) {
                    row.performClick(); // ticks S-0002
                    break;
                }
            }
            checkout.findViewById(R.id.toolbar_rightButton).performClick();
            ChooseBillCashActivity cash = FlutterHost.screen(started(checkout, ChooseBillCashActivity.class), ChooseBillCashActivity.class);
            // 4.00 let off, then the cash row's offered amount taken as it is
            cash.findViewById(R.id.tozero_layout).performClick();
            // The let-off dialog's edit button opens the keypad, where 4 is typed.
            AlertDialog drop = (AlertDialog) ShadowDialog.getLatestDialog();
            pay(() -> drop.findViewById(R.id.btn_edit).performClick(), "4");
            ListView payments = cash.findViewById(R.id.lv);
            // The cash row is tapped directly and its keypad confirmed without typing, which takes
            // the offered amount, 39 less 4.
            payments.performItemClick(payments.getAdapter().getView(0, null, payments), 0, 0);
            FlutterHost.idle();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(com.solriro.common.R.id.btn_confirm).performClick();
            // The payment's confirmation is accepted, and the page finishes once the settlement is
            // done.
            cash.findViewById(R.id.toolbar_rightButton).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            CartJobsTest.await(cash::isFinishing);

            // 35.00 in cash and 4.00 let off settle the 39.00, no more
            assertEquals(0.0, customer(502L).getDebt(), 0.001);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay4_memberRechargeGetsTheRulesGiftOnTopOfTheStoredValue() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            // the member system (165) with recharge gifts (239); Marta may not owe
            dart(Collections.emptyList(), CartJobsTest.plugin(165, ""), CartJobsTest.plugin(239, ""));
            // A debt limit of 0 means customer 501 may not leave any amount unpaid.
            Zennelia.Customer().edit(new Zennelia.ParamsBuilder().put("id", 501).put("debt_limit", "0").build()).blockingFirst();
            MainActivity main = main();
            cartCustomer(501L);
            placeOrder(main);
            MemberSystemCheckoutActivity checkout = FlutterHost.screen(started(main, MemberSystemCheckoutActivity.class), MemberSystemCheckoutActivity.class);
            ListView payments = checkout.findViewById(R.id.lv);
            // 100 reaches the rule of 100, which gives 10
            pay(() -> payments.performItemClick(payments.getAdapter().getView(0, null, payments), 0, 0), "100");
            // The recharge rule arrives asynchronously, so the checkout is confirmed only after
            // the session holds it.
            CartJobsTest.await(() -> CheckoutSession.getInstance().getRechargeAmountRule() != null);
            checkout.findViewById(R.id.toolbar_rightButton).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            CartJobsTest.await(checkout::isFinishing);

            Customer marta = customer(501L);
            // The backend records 100 as a balance amount of -100, and the rule's gift of 10 as
            // the recharge amount.
            assertEquals(-100.0, marta.getBalance_amount(), 0.001);
            assertEquals(10.0, marta.getRecharge_amount(), 0.001);
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay6_successScreenPrintsTheOrderAndSharesItsPicture() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            PlaceOrderSuccessActivity success = successScreen();

            // a long press picks the printer (a tap takes the last one used)
            success.findViewById(R.id.btn_print).performLongClick();
            // The long press opens the printer list, and item 0 is picked from it.
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
            // The print request runs asynchronously, so the wait ends on the backend's first
            // printed job.
            CartJobsTest.await(() -> !backend.store.printed.isEmpty());
            // The print job names order 9001.
            assertEquals("9001", backend.store.printed.get(0).get("id").getAsString());

            // the long picture: the order's picture, shared through the system's chooser (its file
            // through FileProvider, which keeps the roots of the first test's data directory in this JVM)
            Field roots = FileProvider.class.getDeclaredField("sCache");
            // The cache is static, so get(null) reads it; clearing it makes FileProvider read its
            // roots again from this test's data directory.
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            success.findViewById(R.id.toolbar_share_long_pic).performClick();
            // A null type takes the first screen started, which is the system chooser.
            Intent chooser = started(success, null);
            // The chooser wraps the share intent in its EXTRA_INTENT extra, and the shared
            // picture's type is PNG.
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("image/png", share.getType());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void pay6_shakeOnTheSuccessScreenWinsTheLotterysNextPrize() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        // the startup's campaign: the shake lottery is open
        MMKVHelper.INSTANCE.setActivity(new Gson().fromJson("{\"activity_open\":1}", net.selderix.mcxd.bean.Activity.class));
        try {
            PlaceOrderSuccessActivity success = successScreen();
            // Tapping the campaign's head runs the lottery without a shake.
            success.findViewById(R.id.activity_head).performClick();
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof ShakeResultDialog);

            // the first prize: 20 beans
            assertEquals("20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount)).getText().toString());
        } finally {
            // A fresh, empty campaign bean closes the lottery again for later tests.
            MMKVHelper.INSTANCE.setActivity(new net.selderix.mcxd.bean.Activity());
            backend.stop();
        }
    }

    @Test
    public void pay6_shakeAfterTheScreenPausedAndResumedStillPlaysTheLottery() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        MMKVHelper.INSTANCE.setActivity(new Gson().fromJson("{\"activity_open\":1}", net.selderix.mcxd.bean.Activity.class));
        // The screen can register for shakes only if the sensor manager has an accelerometer, so
        // one is added to the shadow.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        try {
            AppInitHelper.INSTANCE.initAliVideo();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderSuccessActivity.class)
                    .putExtra("ORDER_ID", "9001").putExtra("ORDER_NUMBER", "S-0001");
            ActivityController<PlaceOrderSuccessActivity> success = Robolectric.buildActivity(PlaceOrderSuccessActivity.class, intent).setup();
            TextView title = success.get().findViewById(R.id.title);
            // The title shows the order number once order/view_one has answered.
            CartJobsTest.await(() -> title.getText().toString().equals("#S-0001"));
            // the user leaves the screen (to share) and comes back, then shakes the phone
            success.pause().resume();
            // The reading has 25 on x next to gravity's 9.8 on z, and it goes to every listener
            // still registered after the pause and resume.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25f, 0f, 9.8f}).build());
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof ShakeResultDialog);
        } finally {
            // The sensor is removed so that it does not stay in the sensor manager for later
            // tests.
            shadowOf(sensors).removeSensor(accelerometer);
            MMKVHelper.INSTANCE.setActivity(new net.selderix.mcxd.bean.Activity());
            backend.stop();
        }
    }

    /** S-0002 (59.00, paid by card) after an edit: its success screen asks whether to cash it again, and the cash desk it hands on. */
    private static CashActivity cashDeskOfEditedOrder() throws InterruptedException {
        dart(Collections.emptyList());
        OrdJobsTest.startUp(); // the shop's payments
        // The editOrder action makes the success screen ask whether to take payment again; the
        // positive button is tapped for yes.
        PlaceOrderSuccessActivity success = successScreen("9002", "S-0002", "net.selderix.mcxd.order.editOrder");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the screen's answer set its result intent.
        FlutterHost.idle();
        // The success screen's result names the cash desk, which is built from it.
        return FlutterHost.screen(shadowOf(success).getResultIntent(), CashActivity.class);
    }

    /** The success screen as the cash desk opens it for the order it placed (9001), once order/view_one has answered. */
    private static PlaceOrderSuccessActivity successScreen() throws InterruptedException {
        return successScreen("9001", "S-0001", null);
    }

    /** The success screen of an order, opened after the action (null: placing it), once order/view_one has answered. */
    private static PlaceOrderSuccessActivity successScreen(String id, String number, String action) throws InterruptedException {
        AppInitHelper.INSTANCE.initAliVideo(); // Fresco, as MainActivity, under which it opens, sets it up
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceOrderSuccessActivity.class)
                .putExtra("ORDER_ID", id).putExtra("ORDER_NUMBER", number).setAction(action);
        // With a null action, as here, the intent carries no action, as when the order has just
        // been placed.
        PlaceOrderSuccessActivity success = Robolectric.buildActivity(PlaceOrderSuccessActivity.class, intent).setup().get();
        TextView title = success.findViewById(R.id.title);
        // The title is the order number with a leading '#'.
        CartJobsTest.await(() -> title.getText().toString().equals("#" + number));
        return success;
    }

    @Test
    public void pay5_flowBelongListsStaffByShopMarksTheChosenAndReturnsThePick() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowBelongStaffActivity.class)
                    .putExtra("staff_id", "12");
            FlowBelongStaffActivity activity = Robolectric.buildActivity(FlowBelongStaffActivity.class, intent).setup().get();
            CartJobsTest.await(() -> !activity.getFlowStaffBelongBeanList().isEmpty());

            // one header for the shop, then its staff: Ana (11) and the chosen Bruno (12)
            List<FlowStaffBelongBean> rows = activity.getFlowStaffBelongBeanList();
            // Three rows: the shop's header followed by its two staff.
            assertEquals(3, rows.size());
            assertEquals(FlowStaffBelongBean.TYPE_SHOP, rows.get(0).getType());
            assertEquals("Harbour Street", rows.get(0).getLeftName());
            assertFalse(rows.get(1).isSelect());
            // Only row 2, staff 12, is marked as chosen.
            assertTrue(rows.get(2).isSelect());

            // Tapping row 1 returns staff 11 as the result and finishes the screen.
            activity.listView.getAdapter().getView(1, null, activity.listView).findViewById(R.id.root).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            FlowBelongStaff staff = (FlowBelongStaff) shadowOf(activity).getResultIntent().getSerializableExtra("flow_belong_staff");
            // The staff are compared with equals on a new FlowBelongStaff holding id 11 and name
            // Ana.
            assertEquals(new FlowBelongStaff("11", "Ana"), staff);
            assertTrue(activity.isFinishing());
        } finally {
            backend.stop();
        }
    }
}
