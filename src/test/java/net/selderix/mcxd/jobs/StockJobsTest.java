package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import backend.ShopBackend;
import net.selderix.mcxd.AppInitHelper;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.GMRfidManager;
import net.selderix.mcxd.dao.OrderItem;
import net.selderix.mcxd.dao.Product;
import net.selderix.mcxd.dao.Sku;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.dialogfragment.FindRFIDDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs of stock and inventory (STOCK), as jobs.md lists them, against the backend stand-in. */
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
    public void stock5_findDialogLocatesTheTagOfTheSku() {
        AppInitHelper.INSTANCE.initAliVideo(); // Fresco, as MainActivity, the dialog's host, sets it up
        // sku 1011 as the sync stores it, with its RFID asset code
        Sku sku = new Sku(1011L);
        sku.setGoods_id(101L);
        sku.setColor_name("White");
        sku.setRfid_sn("E28011606000021");
        SessionHelper.INSTANCE.insertOrReplaceSku(sku);
        Product product = new Product();
        product.setId(101L);
        product.setItem_ref("LS-01");
        OrderItem line = new OrderItem();
        line.setSkuId(1011L);
        line.setProduct_id(101L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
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
