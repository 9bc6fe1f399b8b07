package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import backend.ShopBackend;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.UpdateBarcodeManager;
import net.selderix.mcxd.service.UpdateSkuStockManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;
import net.selderix.mcxd.sp.MMKVHelper;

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

    @After
    public void stop() {
        UpdateBarcodeManager.INSTANCE.stop();
        backend.stop();
    }

    @Test
    public void stock3_backgroundSyncStoresSkuStockAndBarcodes() throws Exception {
        // the base-data sync that runs first stores the startup's warehouses
        UpdateBaseDataManager.getInstance().startSync(RuntimeEnvironment.getApplication());
        CartJobsTest.await(() -> !MMKVHelper.INSTANCE.getWareHouseIds().isEmpty());
        UpdateSkuStockManager.INSTANCE.syncSkuStock();
        UpdateBarcodeManager.INSTANCE.startup();
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getBarcodeBySn("5600000010128") != null);
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getSkuStock(1012L, 70L) != null);

        // the back room (warehouse 70) holds 6 of sku 1012, whose barcode leads to it
        assertEquals(6.0, SessionHelper.INSTANCE.getSkuStock(1012L, 70L).getNum(), 0.001);
        assertEquals("1012", SessionHelper.INSTANCE.getBarcodeBySn("5600000010128").getSku_id());
    }

    @Test
    public void stock4_syncServiceStoresTheShopsProducts() throws Exception {
        Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getProduct(102L) != null);

        assertEquals("CH-02", SessionHelper.INSTANCE.getProduct(102L).getItem_ref());
    }
}
