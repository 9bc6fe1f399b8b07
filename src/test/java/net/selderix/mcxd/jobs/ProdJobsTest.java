/*
 * Runs the product jobs under Robolectric: the stock-change and sale-history lists, product detail
 * with its stock by shop, the product picker and search, the Flutter goods list, bar-code and
 * member-card scans, and the photo viewers. Most tests start a ShopBackend through
 * CartJobsTest.startLoggedIn, drive a screen or fragment, then wait with CartJobsTest.await,
 * because the loads finish on other threads. The cart, the session store, Dart's plugin and
 * permission lists and the user's settings are singletons that live across tests in one JVM. So
 * each test that changes them restores them in its finally block, or the @After method does.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.alipay.android.phone.scancode.export.adapter.MPScanActivity;
import com.solriro.common.imageViewer.ImageShowActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.ShopBackend;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.InventoryHistoryHelper;
import net.selderix.mcxd.bean.SkuSaleHistory;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.gmbase.DataCenterManager;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.base.MvpBaseFragment;
import net.selderix.mcxd.ui.module.gestureGallery.GestureGalleryActivity;
import net.selderix.mcxd.ui.module.main.CartFragment;
import net.selderix.mcxd.ui.module.main.DetailFragment;
import net.selderix.mcxd.ui.module.main.DetailPresenter;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.main.ParentFragment;
import net.selderix.mcxd.ui.module.main.ScanProductActivity;
import net.selderix.mcxd.ui.module.main.ScanProductFragment;
import net.selderix.mcxd.ui.module.product.choose.ProductActivity;
import net.selderix.mcxd.ui.module.product.choose.ProductListSettingActivity;
import net.selderix.mcxd.ui.module.product.choose.ProductSearchActivity;
import net.selderix.mcxd.ui.module.product.choose.ProductSearchFragment;
import net.selderix.mcxd.ui.module.product.history.InventoryHistoryActivity;
import net.selderix.mcxd.ui.module.product.history.ProductSaleHistoryActivity;
import net.selderix.mcxd.ui.module.product.stock.ProductStockActivity;
import net.selderix.mcxd.ui.widget.shopcart.InventoryHistoryLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Jobs of product browse/search/detail/scan. */
@RunWith(RobolectricTestRunner.class)
public class ProdJobsTest {

    /**
     * The raw RecyclerView.Adapter used below makes bindViewHolder an unchecked call, which this
     * annotation silences.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void prod8_moreLinkOpensTheSkusEarlierStockChanges() {
        // five earlier counting sessions changed sku 1011, one per session; the current one is hidden
        for (long session = 1; session <= 5; session++) {
            // setRandomCode picks the counting session that the next addInventoryHistory entries
            // belong to. Each of sessions 1 to 5 records sku 1011 going from 5 to 3.
            InventoryHistoryHelper.INSTANCE.setRandomCode(session);
            InventoryHistoryHelper.INSTANCE.addInventoryHistory(1011L, BigDecimal.valueOf(5), BigDecimal.valueOf(3));
        }
        // Session 6 is set last, so it is the current session. Its entry, 3 to 1, is the one the
        // history is expected to leave out, which is why the count below is 5 and not 6.
        InventoryHistoryHelper.INSTANCE.setRandomCode(6L);
        InventoryHistoryHelper.INSTANCE.addInventoryHistory(1011L, BigDecimal.valueOf(3), BigDecimal.ONE);

        // A bare Activity hosts the layout, so the intent its click starts can be read back from
        // that activity's shadow.
        Activity cart = Robolectric.buildActivity(Activity.class).setup().get();
        InventoryHistoryLayout layout = new InventoryHistoryLayout(cart);
        layout.setHistory(1011L, false);
        // The link is looked up in the row at DEFAULT_SHOW_COUNT - 1, the last row shown. With
        // five past entries there are more entries than rows, so the test expects the link to be
        // on that row.
        View more = layout.getChildAt(InventoryHistoryLayout.DEFAULT_SHOW_COUNT - 1).findViewById(R.id.tv_more);
        more.performClick();
        // Robolectric records the started intent instead of launching it. getNextStartedActivity
        // takes that record, so the test can check the target and then start it by hand.
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(InventoryHistoryActivity.class.getName(), next.getComponent().getClassName());

        // The captured intent is passed on, so the history screen gets exactly the extras the
        // layout put in it.
        InventoryHistoryActivity history = Robolectric.buildActivity(InventoryHistoryActivity.class, next).setup().get();
        // Idling the main looper runs the load the screen posted during setup, before the adapter
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = history.findViewById(R.id.rv);
        assertEquals(5, rows.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = rows.getAdapter();
        // Creating and binding a holder directly reads a row without a laid-out RecyclerView; view
        // type 0 is the one used.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(row, 0);
        TextView quantity = row.itemView.findViewById(R.id.tv_quantity);
        // Each row shows the old and new quantity joined by an arrow. Session 1's entry of 5 then
        // 3 reads "5 ➞ 3".
        assertEquals("5 ➞ 3", quantity.getText().toString());
    }

    @Test
    public void prod1_detailLoadsTheProductWithTheCustomersSaleHistory() throws Exception {
        // The backend is stopped in finally whatever the outcome, so its server does not outlive
        // the test.
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the tab's host, does (Fresco)
            // Turns sale history on for customer 501 and puts that customer on the cart, so the
            // detail load also fetches that customer's sales.
            showSaleHistoryOf(501L);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            DetailFragment detail = new DetailFragment();
            // commitNow attaches the fragment at once, so its views and presenter exist before
            // loadProduct is called.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
            detail.loadProduct(101L);
            RecyclerView colorGroups = host.findViewById(R.id.lv);
            // The adapter is set only when the fetched detail comes back, so the test waits for it
            // rather than reading it straight away.
            CartJobsTest.await(() -> colorGroups.getAdapter() != null);

            // white (S, M) and navy (M), and the drawer's info from the detail
            assertEquals(2, colorGroups.getAdapter().getItemCount());
            assertEquals("Linen shirt", ((TextView) host.findViewById(R.id.product_name)).getText().toString());
            // Marta's two purchases of the white S, the last first
            List<SkuSaleHistory> sales = SessionHelper.INSTANCE
                    .getOrderItemsBySkuIdAndOrderId(1011L, Shopcart.getInstance().current().getId()).get(0).getSale_history();
            // The sale history is read from the current cart order's item for sku 1011 in the
            // session store, not from the screen.
            assertEquals(2, sales.size());
            assertEquals("35.9", sales.get(0).getPrice());
            assertEquals("2", sales.get(0).getTotal_quantity());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void prod1_productGoneFromTheShopEndsItsDetailFetch() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the tab's host, does (Fresco)
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            DetailFragment detail = new DetailFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
            // getDeclaredField only finds fields declared on the class it is called on, so the
            // presenter field is looked up on MvpBaseFragment rather than DetailFragment.
            Field presenter = MvpBaseFragment.class.getDeclaredField("mPresenter");
            presenter.setAccessible(true);
            DetailPresenter detailPresenter = (DetailPresenter) presenter.get(detail);
            // the shop has no product 999: its detail answers code 1000
            detail.loadProduct(999L);
            // The flag is checked straight after loadProduct, before the wait. This proves the
            // network fetch really started, so the wait below can only pass by the fetch ending.
            assertTrue(detailPresenter.isGetProductInfoFromNet());
            // The test passes only if the flag clears once the error answer for product 999
            // arrives, rather than staying set.
            CartJobsTest.await(() -> !detailPresenter.isGetProductInfoFromNet());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void prod7_drawersStockRowOpensTheGroupShopsStockOfEachColour() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the tab's host, does (Fresco)
            // the startup's shops and warehouses, as the base-data sync stores them
            UpdateBaseDataManager.getInstance().startup();
            UpdateBaseDataManager.getInstance().startSync(RuntimeEnvironment.getApplication());
            CartJobsTest.await(() -> !MMKVHelper.INSTANCE.getWareHouseIds().isEmpty());
            // Dart's rights: the stock by shop, with Dock Road's (8) stock to see, and purchase prices
            Map<String, Object> distribution = new HashMap<>(Map.of("key", "allow_stock_distribution", "value", "1", "style", "switch"));
            // The allowed shops arrive as a list of shop id strings; here only "8" is listed.
            Map<String, Object> shops = new HashMap<>(Map.of("key", "allow_stock_shop", "value", List.of("8"), "style", "multi_select"));
            Map<String, Object> priceIn = new HashMap<>(Map.of("key", "view_purchase_price", "value", "1", "style", "switch"));
            // FlutterHost.dart() plays the Dart side, delivering the method on the named channel
            // as the Flutter code would.
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array",
                    new HashMap<>(Collections.singletonMap("data", List.of(distribution, shops, priceIn))));
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            DetailFragment detail = new DetailFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, detail).commitNow();
            detail.loadProduct(101L);
            View stockRow = host.findViewById(R.id.inventory_distribution_layout);
            // The stock row is shown only once the detail has loaded, so the test waits for it to
            // become visible before clicking it.
            CartJobsTest.await(() -> stockRow.getVisibility() == View.VISIBLE);
            // The purchase price is expected only because view_purchase_price is on; it is shown
            // with two decimals, "18.50".
            assertEquals("18.50", ((TextView) host.findViewById(R.id.product_priceIn)).getText().toString());
            stockRow.performClick();
            // This intent is started on the application context, so it is read from the
            // application's shadow, unlike the history link's intent above.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(ProductStockActivity.class.getName(), next.getComponent().getClassName());

            ProductStockActivity stock = Robolectric.buildActivity(ProductStockActivity.class, next).setup().get();
            ListView rows = stock.findViewById(R.id.listView);
            // populateItems makes the ListView create its child views without a layout pass, so
            // getChildCount and getChildAt work.
            shadowOf(rows).populateItems();
            // all shops, this shop, then Dock Road, each with its stock of white (S, M) and navy (M)
            String[] sections = {stock.getString(R.string.Order_allShop), "Harbour Street", "Dock Road"};
            // The first column is the White row's stock and the second is the next colour row's
            // stock. The all-shops figures are the sums of the two shops: 10 + 4 = 14 and 0 + 2 =
            // 2.
            String[][] stocks = {{"14", "2"}, {"10", "0"}, {"4", "2"}};
            // There are three sections, each a header and two colour rows, so 3 × 3 = 9 children.
            assertEquals(9, rows.getChildCount());
            for (int section = 0; section < 3; section++) {
                // Each section starts at child 3 * section. For the third section (section 2),
                // child 6 is its header and children 7 and 8 are its two colour rows.
                assertEquals(sections[section], ((TextView) rows.getChildAt(3 * section).findViewById(R.id.item_name)).getText().toString());
                assertEquals("White", ((TextView) rows.getChildAt(3 * section + 1).findViewById(R.id.tv_color_name)).getText().toString());
                assertEquals(stocks[section][0], ((TextView) rows.getChildAt(3 * section + 1).findViewById(R.id.tv_stock)).getText().toString());
                assertEquals(stocks[section][1], ((TextView) rows.getChildAt(3 * section + 2).findViewById(R.id.tv_stock)).getText().toString());
            }
        } finally {
            // An empty permission list clears the permissions for later tests, and the base-data
            // sync is stopped before the backend it talks to.
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "user_permission_array", Collections.singletonMap("data", Collections.emptyList()));
            UpdateBaseDataManager.getInstance().stop();
            backend.stop();
        }
    }

    @Test
    public void prod9_saleHistoryListsTheCustomersSalesOfTheSku() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            showSaleHistoryOf(501L);
            // The SKU_ID extra tells the screen which sku's sales to list; here it is the white S,
            // 1011.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductSaleHistoryActivity.class)
                    .putExtra(ProductSaleHistoryActivity.SKU_ID, 1011L);
            ProductSaleHistoryActivity activity = Robolectric.buildActivity(ProductSaleHistoryActivity.class, intent).setup().get();
            RecyclerView rows = activity.findViewById(R.id.rv);
            // The rows come from a fetch that runs off the main thread, so the test waits until
            // there is at least one.
            CartJobsTest.await(() -> rows.getAdapter().getItemCount() > 0);

            assertEquals(2, rows.getAdapter().getItemCount());
            // The header's total reads 3 while the first row's quantity reads 2.
            assertEquals("3", ((TextView) activity.findViewById(R.id.tv_total_quantity)).getText().toString());
            RecyclerView.ViewHolder last = rows.getAdapter().createViewHolder(rows, 0);
            rows.getAdapter().bindViewHolder(last, 0);
            assertEquals("2", ((TextView) last.itemView.findViewById(R.id.tv_quantity)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void prod4_haveBoughtTabListsTheCustomersProducts() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the picker's starter, does (Fresco)
            showSaleHistoryOf(501L);
            ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
            // Idling runs what the picker posted during setup, before the test starts waiting for
            // the grid.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView grid = activity.findViewById(R.id.lv);
            // The adapter may still be null before the first page loads, so it is null-checked
            // before its count is read.
            CartJobsTest.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);

            // the first page is the customer's bought goods: Marta bought only the linen shirt
            assertEquals(1, grid.getAdapter().getItemCount());
            RecyclerView.ViewHolder row = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(row, 0);
            // tv_item_ref shows the product's item reference, LS-01 for the linen shirt.
            assertEquals("LS-01", ((TextView) row.itemView.findViewById(R.id.tv_item_ref)).getText().toString());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void prod5_listSettingsChangeTheGridsColumns() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the picker's starter, does (Fresco)
            ProductActivity activity = Robolectric.buildActivity(ProductActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // The settings button starts ProductListSettingActivity, whose intent is captured
            // below rather than launched.
            activity.findViewById(R.id.product_setting).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ProductListSettingActivity.class.getName(), next.getComponent().getClassName());

            org.robolectric.android.controller.ActivityController<ProductListSettingActivity> settings =
                    Robolectric.buildActivity(ProductListSettingActivity.class, next).setup();
            // spanCount_2 is the two-column choice.
            settings.get().findViewById(R.id.spanCount_2).performClick();
            // The settings screen is taken through pause, stop and destroy, and the main looper is
            // idled. Only after that is the grid read, so any change the closing sends back to the
            // picker has run.
            settings.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();

            RecyclerView grid = activity.findViewById(R.id.lv);
            // The grid's layout manager is a GridLayoutManager, and its span count is the number
            // of columns.
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void prod3_flutterListsClickOpensTheProductInTheDetail() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the tab's host, does (Fresco)
            // Dart's attribute config with the advanced goods list on, and the user's choice of it
            Map<String, Object> config = new HashMap<>();
            config.put("key", "sale_search_goods");
            config.put("value", 1);
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array",
                    new HashMap<>(Collections.singletonMap("data", Collections.singletonList(config))));
            // The user's choice of the advanced goods list. It is switched off again in finally,
            // since the setting object outlives the test.
            DataCenterManager.INSTANCE.getUserSettingObject().setOpen("search_product_advance_mode_2025", true);
            AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
            ParentFragment tab = new ParentFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.showProductListFragment(); // as MainActivity does on the config's event 200059
            shadowOf(Looper.getMainLooper()).idle();

            // The Flutter goods list's engine is kept in FlutterEngineCache under
            // "product_list_engine_static". Its executor receives click_goods with product id 101,
            // as the Dart list would send it.
            FlutterEngineCache.getInstance().get("product_list_engine_static").getDartExecutor()
                    .deliver("com.solriro.flutter/search_goods_v2", "click_goods", new HashMap<>(Collections.singletonMap("id", 101)));
            TextView itemRef = host.findViewById(R.id.tv_item_ref);
            // getText returns a CharSequence, so contentEquals compares it without turning it into
            // a String.
            CartJobsTest.await(() -> "LS-01".contentEquals(itemRef.getText()));
            // The click is expected both to load LS-01 and to make the tab show its detail
            // fragment.
            assertTrue(tab.getDetailFragment().isVisible());
        } finally {
            DataCenterManager.INSTANCE.getUserSettingObject().setOpen("search_product_advance_mode_2025", false);
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array", Collections.singletonMap("data", Collections.emptyList()));
            backend.stop();
        }
    }

    @Test
    public void prod3_flutterListsBatchAddPutsTheSkusInTheCartAndAnswersDart() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        // Starts as null, so finally closes the main screen only if mainScreen got as far as
        // opening it.
        ActivityController<MainActivity> screen = null;
        try {
            screen = OrdJobsTest.mainScreen();
            // the user's choice of the advanced goods list, then Dart's attribute config with it on
            DataCenterManager.INSTANCE.getUserSettingObject().setOpen("search_product_advance_mode_2025", true);
            Map<String, Object> config = new HashMap<>();
            config.put("key", "sale_search_goods");
            config.put("value", 1);
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array",
                    new HashMap<>(Collections.singletonMap("data", Collections.singletonList(config))));
            shadowOf(Looper.getMainLooper()).idle();
            // The cart count is captured first and the wait compares against it plus 2, so items
            // already in the cart do not affect the check.
            double before = Shopcart.getInstance().getCount().doubleValue();

            // Dart's list adds two of the linen shirt's white S and waits for the answer
            Map<String, Object> batch = Map.of("101", Map.of("1011", Map.of("quantity", 2)));
            // deliver returns the Reply that Dart would receive. Its status is checked only after
            // the cart has grown.
            DartExecutor.Reply reply = FlutterEngineCache.getInstance().get("product_list_engine_static").getDartExecutor()
                    .deliver("com.solriro.flutter/search_goods_v2", "batch_add_cart", batch);
            // An exact double comparison, which holds here because the counts are whole numbers.
            CartJobsTest.await(() -> Shopcart.getInstance().getCount().doubleValue() == before + 2);
            assertEquals("success", reply.status);
        } finally {
            DataCenterManager.INSTANCE.getUserSettingObject().setOpen("search_product_advance_mode_2025", false);
            FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "attribute_config_array", Collections.singletonMap("data", Collections.emptyList()));
            Shopcart.getInstance().clear(); // the cart outlives the test in this JVM
            if (screen != null) {
                OrdJobsTest.close(screen);
            }
            backend.stop();
        }
    }

    @Test
    public void prod6_scannedBarCodeAddsItsSkuToTheCartAndAMemberCardFindsItsCustomer() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, the tab's host, does (Fresco)
            // Plugin 129 is passed with an empty second argument; CartJobsTest.plugins replaces
            // the whole plugin list with this one entry.
            CartJobsTest.plugins(CartJobsTest.plugin(129, "")); // Dart's plugin list: SKU bar codes on
            // the shop's goods and bar codes, as the startup's syncs store them
            Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
            UpdateBarcodeManager.INSTANCE.startup();
            // Both the sku and its bar code must be stored before scanning, or the decoded code
            // would find nothing to add.
            CartJobsTest.await(() -> SessionHelper.INSTANCE.getSku(1012L) != null
                    && SessionHelper.INSTANCE.getBarcodeBySn("5600000010128") != null);
            // The controller is kept so the host can be paused and resumed during the scan.
            ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
            AppCompatActivity host = screen.get();
            ParentFragment tab = new ParentFragment();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
            tab.showScanFragment(); // as MainActivity.onScanClick does
            shadowOf(Looper.getMainLooper()).idle();

            // the camera's tab: the camera sees the code
            ((TabLayout) host.findViewById(R.id.scan_tab)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            // The scan fragment's bar-code view receives the decoded code the same way the
            // camera's decoder thread would deliver it.
            decode(tab.getScanFragment().getBarCodeView(), "5600000010128");
            screen.pause().resume(); // to the background and back within the second before the camera reads again
            TextView itemRef = host.findViewById(R.id.scan_product_id);
            CartJobsTest.await(() -> "LS-01".contentEquals(itemRef.getText()));
            // one white M in the cart
            assertEquals(1.0, SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(1012L, Shopcart.getInstance().current().getId()).get(0).getNum(), 0.001);
            // the camera reads again a second later
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            decode(tab.getScanFragment().getBarCodeView(), "5600000010128");
            CartJobsTest.await(() -> SessionHelper.INSTANCE.getOrderItemsBySkuIdAndOrderId(1012L, Shopcart.getInstance().current().getId()).get(0).getNum() == 2.0);
            // the full-screen scanner's camera sees Marta's member card, which finds her
            System.setProperty("camera.code", "dkvip0501");
            host.findViewById(R.id.tv_fullscreen_scan).performClick();
            // FlutterHost.screen runs the intent the click started, as MPScanActivity.
            FlutterHost.screen(shadowOf(host).getNextStartedActivity(), MPScanActivity.class);
            // String.valueOf turns a missing toast into the text "null" rather than throwing, so
            // the wait simply keeps polling.
            CartJobsTest.await(() -> "Marta Reis".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.clearProperty("camera.code");
            UpdateBarcodeManager.INSTANCE.stop();
            backend.stop();
        }
    }

    @Test
    public void prod6_platformCouponLinkIsVerifiedAndItsCouponJoinsTheOrder() throws Exception {
        // This test starts the backend without logging in; CartJobsTest.startMain takes the
        // backend and the plugin list and opens the main screen.
        ShopBackend backend = ShopBackend.start();
        try {
            // Dart's plugin list turns coupons (plugin 251) on; Marta's sale of 138.80
            CartFragment cart = CartJobsTest.saleToMarta(CartJobsTest.startMain(backend, CartJobsTest.plugin(251, "")));
            // onResult receives the scanned coupon link as text, as a scan would hand it over.
            cart.onResult("https://v.douyin.example/coupon/7QK0701");
            // The coupon is added only after the link has been checked, so the test waits for the
            // order's coupon list to fill.
            CartJobsTest.await(() -> !Shopcart.getInstance().getCurrentOrderSet().getPromotionCouponList().isEmpty());

            // The coupon from the link is expected to join the order with id "701".
            assertEquals("701", Shopcart.getInstance().getCurrentOrderSet().getPromotionCouponList().get(0).getId());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void prod10_galleryPagesThroughThePhotos() {
        AppInitHelper.INSTANCE.initAliVideo(); // Fresco, as MainActivity sets it up
        // Three local image addresses and a title are passed; the gallery starts on the first
        // image.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GestureGalleryActivity.class)
                .putExtra(GestureGalleryActivity.KEY_IMG_LIST, new String[]{"file:///a.jpg", "file:///b.jpg", "file:///c.jpg"})
                .putExtra(GestureGalleryActivity.KEY_IMG_TITLE, "Linen shirt");
        GestureGalleryActivity activity = Robolectric.buildActivity(GestureGalleryActivity.class, intent).setup().get();
        TextView index = activity.findViewById(R.id.gesture_gallery_tv_position);
        // The position label is the 1-based index over the count: item 0 of 3 reads "1/3".
        assertEquals("1/3", index.getText().toString());

        ((ViewPager) activity.findViewById(R.id.gesture_gallery_viewpager)).setCurrentItem(2);

        // Moving to item 2 updates the label to "3/3".
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void prod10_fullScreenImageStaysOpenOnADoubleTapAndClosesOnATap() {
        AppInitHelper.INSTANCE.initAliVideo(); // Fresco, as MainActivity sets it up
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class).putExtra("url", "file:///a.jpg");
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        // The photo is the content frame's first child, and touch events are sent to it directly.
        View photo = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Event times are based on uptimeMillis, so they line up with the clock the looper
        // advances.
        long t = SystemClock.uptimeMillis();
        // Taps come at t, t + 100 and t + 5000. The first two, 100 ms apart, make the double tap;
        // the third, much later, is a lone tap.
        for (long at : new long[]{t, t + 100, t + 5000}) { // a double tap, then a single tap
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 50, 50, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(at, at + 50, MotionEvent.ACTION_UP, 50, 50, 0));
            // Idling for a second after the later taps lets any delayed single-tap handling run
            // before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(at == t ? 0 : 1000)); // the double tap's second tap follows at once
            // The screen is expected to be finishing only after the lone tap at t + 5000, not
            // after either tap of the double tap.
            assertEquals(at == t + 5000, activity.isFinishing());
        }
    }

    @Test
    public void prod11_scannerScreenShowsTheDecodedCode() throws Exception {
        ScanProductActivity activity = Robolectric.buildActivity(ScanProductActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The scanner fragment is found by its tag, which is its class's simple name.
        ScanProductFragment scanner = (ScanProductFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ScanProductFragment.class.getSimpleName());

        decode(scanner.getBarCodeView(), "5600000010111");

        // The scanner screen shows the decoded code as a toast, unchanged.
        assertEquals("5600000010111", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prod2_searchsSyncOfSeveralPagesWhileRoamingLeavesTheDocumentsColourGroups() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = null;
        try {
            screen = OrdJobsTest.mainScreen();
            // This shared helper sets up the shared document and a sync that needs two pages.
            MainJobsTest.roamASharedDocumentBeforeATwoPageSync(screen); // the search's sync also asks for 500 a page
            ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
            // The trampoline scheduler runs io work on the calling thread, so the whole sync
            // finishes inside onSync before the assertion.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline()); // the sync ends within onSync
            ((ProductSearchFragment<?>) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onSync();

            // the chinos stay the document's second colour group
            assertEquals(2, (int) SessionHelper.INSTANCE.getColorGroupItemsByProduct(102L).get(0).getOrder_by());
        } finally {
            // Ends the roam before the screen and backend are closed.
            MainJobsTest.endTheRoam();
            if (screen != null) {
                OrdJobsTest.close(screen);
            }
            backend.stop();
        }
    }

    /** The camera's decoder reporting code, as its thread does: a success message to the view's result handler. */
    static void decode(DecoratedBarcodeView view, String code) throws Exception {
        // resultHandler is declared on BarcodeView. The decorated view's inner BarcodeView, got
        // below, is the object whose field is read.
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        // The Result has null raw bytes, no result points and the EAN_13 format, which is enough
        // to carry the code text.
        Result result = new Result(code, null, new ResultPoint[0], BarcodeFormat.EAN_13);
        // The message's what is ZXing's decode-succeeded id and its obj is the BarcodeResult.
        // sendToTarget queues it on the handler's looper.
        Message.obtain((Handler) handler.get(view.getBarcodeView()), com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(result, null)).sendToTarget();
        // Idling the main looper delivers the queued message, so the scan has been handled when
        // decode returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dart's plugin list and the user's settings outlive a test in this JVM: none is on for the next. */
    @After
    public void switchOff() {
        // Calling plugins with no arguments leaves Dart's plugin list empty.
        CartJobsTest.plugins();
        // Switches the sale-history setting off again, since showSaleHistoryOf turns it on.
        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY", false);
    }

    /** Plays Dart's plugin list with sale history (177) on, switches it on as the user does, and makes the cart Marta's. */
    private static void showSaleHistoryOf(long customerId) {
        // Plugin 177 is passed with an empty second argument, and it replaces any plugin list set
        // earlier.
        CartJobsTest.plugins(CartJobsTest.plugin(177, ""));
        LocalSettingHelper.INSTANCE.setLocalKeySettingEnable("SHOW_SALE_HISTORY_KEY", true);
        // the customer as the customer sync stores it
        Customer customer = new Customer();
        customer.setId(customerId);
        customer.setType(1);
        customer.setVip(1);
        // The customer is stored before it is set on the cart, so later lookups by its id find it.
        SessionHelper.INSTANCE.insertOrReplaceCustomer(customer);
        // Puts the stored customer on the current cart.
        Shopcart.getInstance().setCustomer(customer, false);
    }

    @Test
    public void prod2_searchOfAnItemRefReturnsItsOnlyProduct() throws Exception {
        AppInitHelper.INSTANCE.initAliVideo(); // as MainActivity, where the search starts, does (Fresco)
        // The product is stored directly in the session store, so the search runs against local
        // data without a backend.
        Product stored = new Product();
        stored.setId(101L);
        stored.setItem_ref("LS-01");
        stored.setName("Linen shirt");
        stored.setDtime(0L);
        stored.setDisable(0);
        SessionHelper.INSTANCE.insertOrReplaceProduct(stored);

        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText search = activity.findViewById(R.id.et_search);
        // "LS-0" is a prefix of the stored item reference LS-01, so the stored product should
        // match.
        search.setText("LS-0");
        // The list is filled asynchronously from the typed text, so the test waits for a result
        // before sending the search action.
        CartJobsTest.await(() -> {
            RecyclerView list = activity.findViewById(R.id.lv);
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        // The IME search action is sent to the field, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The chosen product's id comes back in the "PRODUCT" extra. The default of 0 makes a
        // missing extra fail the check.
        assertEquals(101L, shadowOf(activity).getResultIntent().getLongExtra("PRODUCT", 0));
    }
}
