package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.ShopBackend;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.api.GMRfidManager;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialogfragment.FindRFIDDialogFragment;
import net.selderix.mcxd.ui.module.main.DetailFragment;
import net.selderix.mcxd.ui.module.main.ParentFragment;
import net.selderix.mcxd.ui.module.product.printStock.PrintStockChooseActivity;
import net.selderix.mcxd.ui.module.product.printStock.PrintStockChooseTypeActivity;
import net.selderix.mcxd.ui.module.product.updateStock.InventorySuccessActivity;
import net.selderix.mcxd.ui.module.product.updateStock.UpdateStockShowActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of stock and inventory, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {
    private ShopBackend backend;

    @Before
    public void logIn() throws Exception {
        backend = CartJobsTest.startLoggedIn();
    }

    /** Stops the sync timers a job started, as the start command does: they outlive the test in this JVM. */
    @After
    public void stop() {
        UpdateBaseDataManager.getInstance().stop();
        UpdateSkuStockManager.INSTANCE.stop();
        UpdateBarcodeManager.INSTANCE.stop();
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", Collections.singletonMap("data", Collections.emptyList()));
        backend.stop();
    }

    @Test
    public void stock3_backgroundSyncsStoreSkuStockAndBarcodes() throws Exception {
        // Dart's rights with view_stock, and the user's switch to show stock in the search
        Map<String, Object> viewStock = new HashMap<>();
        viewStock.put("key", "view_stock");
        viewStock.put("value", "1");
        viewStock.put("style", "switch");
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array",
                new HashMap<>(Collections.singletonMap("data", Collections.singletonList(viewStock))));
        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("PLUGIN_PRODUCT_SEARCH_SHOW_STOCK", true);
        // as MainActivity starts them once logged in; the base-data sync stores the startup's warehouses
        UpdateBaseDataManager.getInstance().startup();
        UpdateSkuStockManager.INSTANCE.startup();
        UpdateBarcodeManager.INSTANCE.startup();
        UpdateBaseDataManager.getInstance().startSync(RuntimeEnvironment.getApplication());
        CartJobsTest.await(() -> !MMKVHelper.INSTANCE.getWareHouseIds().isEmpty());
        UpdateSkuStockManager.INSTANCE.startSync(); // what the stock timer runs on each tick
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getSkuStock(1012L, 70L) != null
                && SessionHelper.INSTANCE.getBarcodeBySn("5600000010128") != null);

        // the back room (warehouse 70) holds 6 of sku 1012, whose bar code leads to it
        assertEquals(6.0, SessionHelper.INSTANCE.getSkuStock(1012L, 70L).getNum(), 0.001);
        assertEquals("1012", SessionHelper.INSTANCE.getBarcodeBySn("5600000010128").getSku_id());
    }

    @Test
    public void stock1_stockTakeSubmitsTheCountAndShowsTheResult() throws Exception {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the cart's host, does (Fresco)
        CartJobsTest.plugins(CartJobsTest.plugin(129, "")); // Dart's plugin list: SKU bar codes on
        try {
            // the startup's data (shop, warehouse), goods and bar codes, as MainActivity's syncs store them
            UpdateBaseDataManager.getInstance().startup();
            UpdateBaseDataManager.getInstance().startSync(RuntimeEnvironment.getApplication());
            CartJobsTest.await(() -> !MMKVHelper.INSTANCE.getWareHouseIds().isEmpty());
            Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
            UpdateBarcodeManager.INSTANCE.startup();
            CartJobsTest.await(() -> SessionHelper.INSTANCE.getSkuStock(1012L, 70L) != null
                    && SessionHelper.INSTANCE.getBarcodeBySn("5600000010128") != null);
            // a stock-take of the shop's own warehouse, as the cart bar sets it
            Shopcart.getInstance().setType(Order.TYPE_INVENTORY, false);
            Shopcart.getInstance().current().setWarehouse_id(DataManager.getInstance().getConfig().getWarehouseId());
            // two white M (6 in stock) counted with the scan gun on the scan page
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ParentFragment tab = new ParentFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.showScanFragment();
            shadowOf(Looper.getMainLooper()).idle();
            EditText gun = host.findViewById(R.id.scan_code);
            TextView shown = host.findViewById(R.id.scan_product_id);
            for (int i = 1; i <= 2; i++) {
                gun.setText("5600000010128");
                gun.onEditorAction(EditorInfo.IME_ACTION_DONE);
                double counted = i;
                // counted, and shown once the page's reload of the product's detail has ended (it rewrites the lines)
                CartJobsTest.await(() -> "LS-01".contentEquals(shown.getText())
                        && SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(1012L, Shopcart.getInstance().current().getId())
                        .stream().anyMatch(line -> line.getStockNumber() != null && line.getStockNumber() == counted));
            }

            // the check before submitting, as MainActivity opens it for a stock-take
            UpdateStockShowActivity check = Robolectric.buildActivity(UpdateStockShowActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // the stock-take has no range: the shop's 4 other skus are not counted
            TextView summary = check.findViewById(R.id.tv_summary);
            CartJobsTest.await(() -> summary.getText().toString().endsWith(host.getString(R.string.inventory_uncounted_num) + "4"));
            check.findViewById(R.id.btn_submit).performClick();
            CartJobsTest.await(check::isFinishing);
            InventorySuccessActivity result = FlutterHost.screen(shadowOf(check).getNextStartedActivity(), InventorySuccessActivity.class);

            // one sku counted, 4 short of its stock; the shop now holds the 2 counted
            assertEquals(host.getString(R.string.inventory_counted_num) + "1", result.tvCountedNum.getText().toString());
            assertEquals(host.getString(R.string.inventory_return_quantity) + "4.0", result.tvReturnQuantity.getText().toString());
            // Print: the filter page closes, then the shop's first receipt printer (P-100) prints the result
            result.btPrint.performClick();
            CartJobsTest.answer(result, Map.of("event", "close", "key", "inventory_filter"));
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
            CartJobsTest.await(() -> !backend.store.printed.isEmpty());
            assertEquals("stock_take", backend.store.printed.get(0).get("document").getAsString());
            assertEquals(result.getOrderId(), backend.store.printed.get(0).get("id").getAsString());
            // the product's detail stores its skus' stock, as the detail page reads it
            Zennelia.Product().detail(new Zennelia.ParamsBuilder().put("id", 101).build()).blockingFirst().getProductDetail().getSku();
            assertEquals(2.0, SessionHelper.INSTANCE.getSkuStock(1012L, 70L).getNum(), 0.001);
        } finally {
            CartJobsTest.plugins();
        }
    }

    @Test
    public void stock2_printsTheStockOfTheChosenSeasonOnThePickedPrinter() throws Exception {
        // the shop's goods, attributes and their aliases, as the main screen's syncs store them
        UpdateBaseDataManager.getInstance().productSync(null);
        DataManager.getInstance().onAttr(Zennelia.Account().getAttr(new Zennelia.ParamsBuilder()
                .put("type", "[\"category\",\"brand\",\"year\",\"season\"]").build()).blockingFirst().getResult());
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getSku(1022L) != null);
        PrintStockChooseTypeActivity activity = Robolectric.buildActivity(PrintStockChooseTypeActivity.class).setup().get();
        ListView ranges = activity.findViewById(R.id.lv);
        // category, then the shop's brand, year and season: the seasons
        ranges.performItemClick(ranges.getAdapter().getView(3, null, ranges), 3, 3);
        PrintStockChooseActivity seasons = Robolectric.buildActivity(PrintStockChooseActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView choices = seasons.findViewById(R.id.lv);
        choices.getAdapter().getView(0, null, choices).findViewById(R.id.item_layout).performClick(); // Summer
        ViewGroup bottom = seasons.findViewById(R.id.print_bottom_view);
        ViewGroup bar = (ViewGroup) bottom.getChildAt(bottom.getChildCount() - 1);
        CartJobsTest.await(() -> bar.getChildAt(bar.getChildCount() - 1).isEnabled());
        bar.getChildAt(bar.getChildCount() - 1).performClick(); // Print
        // the shop's receipt printers to pick from: Counter receipts (P-100) first
        CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        printers.performItemClick(printers.getAdapter().getView(0, null, printers), 0, 0);
        CartJobsTest.await(() -> backend.store.printed.size() == 1);

        // of the two products, only the Linen shirt is of the summer
        assertEquals("P-100", backend.store.printed.get(0).get("sn").getAsString());
        assertEquals("stock", backend.store.printed.get(0).get("document").getAsString());
        assertEquals("101", backend.store.printed.get(0).get("id").getAsString());
    }

    @Test
    public void stock5_findDialogLocatesTheTagOfTheSku() throws Exception {
        AppInitHelper.INSTANCE.initAliVideo(); // Fresco, as MainActivity, the dialog's host, sets it up
        // the goods with the skus' RFID asset codes, as the start's sync stores them
        Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getSku(1011L) != null);
        // LS-01's product page, as a search result opens it: its detail (goods/get) stores the skus again
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DetailFragment page = new DetailFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.loadProduct(101L);
        // its drawer shows the detail's name once that answer is stored (the stored goods show first)
        TextView name = host.findViewById(R.id.product_name);
        CartJobsTest.await(() -> "Linen shirt".contentEquals(name.getText()));
        Product product = SessionHelper.INSTANCE.getProduct(101L);
        OrderItem line = new OrderItem();
        line.setSkuId(1011L);
        line.setProduct_id(101L);
        FindRFIDDialogFragment dialog = FindRFIDDialogFragment.Companion.getInstance(product, line);
        dialog.show(host.getSupportFragmentManager(), "");
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = dialog.getDialog().findViewById(R.id.tv_status);

        dialog.getDialog().findViewById(R.id.btn_search).performClick();
        assertEquals(host.getString(R.string.rfid_tag_search_now), status.getText().toString());
        // the reader reports another tag, then one of the sku (its asset code and a check code)
        GMRfidManager.INSTANCE.getCallback().onInventoryTag("E28011606000099AB", "", "-60");
        GMRfidManager.INSTANCE.getCallback().onInventoryTag("E28011606000021AB", "", "-40");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.rfid_tag_position_now), status.getText().toString());

        dialog.getDialog().findViewById(R.id.btn_found).performClick();
        assertEquals(host.getString(R.string.rfid_start) + host.getString(R.string.rfid_search_next),
                ((TextView) dialog.getDialog().findViewById(R.id.btn_search)).getText().toString());
    }

    @Test
    public void stock4_syncServiceStoresTheShopsProducts() throws Exception {
        Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getProduct(102L) != null);

        assertEquals("CH-02", SessionHelper.INSTANCE.getProduct(102L).getItem_ref());
    }
}
