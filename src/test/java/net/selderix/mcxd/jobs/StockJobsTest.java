package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import backend.ShopBackend;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.service.product.ProductSyncSetNumService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        backend.stop();
    }

    @Test
    public void stock4_syncServiceStoresTheShopsProducts() throws Exception {
        Robolectric.buildService(ProductSyncSetNumService.class).create().startCommand(0, 1);
        CartJobsTest.await(() -> SessionHelper.INSTANCE.getProduct(102L) != null);

        assertEquals("CH-02", SessionHelper.INSTANCE.getProduct(102L).getItem_ref());
    }
}
