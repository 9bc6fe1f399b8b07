package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.idlefish.flutterboost.FlutterBoost;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.ShopBackend;
import net.selderix.mcxd.R;
import net.selderix.mcxd.api.Shopcart;
import net.selderix.mcxd.bean.response.LoginResponse;
import net.selderix.mcxd.dao.Order;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.helper.SwitchStaffHelper;
import net.selderix.mcxd.http.Zennelia;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.main.cart.PriceAdjustActivity;
import net.selderix.mcxd.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
