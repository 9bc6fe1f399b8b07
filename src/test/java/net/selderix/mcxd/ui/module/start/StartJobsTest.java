/*
 * Runs the app's start sequence against a ShopBackend started in @Before and stopped in @After for
 * each test. Launch.start boots the app with a device id and collects each activity it starts, in
 * order. Launch.follow then advances those screens until the given class appears or the time runs
 * out, and the list is checked by class. A registered device ends on the expiry block above
 * MainActivity, where the tabs and cart badge are also checked. An unknown device ends on the
 * Flutter login route. A separate test opens an old-schema SQLite file through InitOpenHelper to
 * check that the upgrade keeps existing rows.
 */
package net.selderix.mcxd.ui.module.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.ShopBackend;
import net.selderix.mcxd.Launch;
import net.selderix.mcxd.R;
import net.selderix.mcxd.dao.Customer;
import net.selderix.mcxd.dao.DaoMaster;
import net.selderix.mcxd.helper.InitOpenHelper;
import net.selderix.mcxd.helper.SessionHelper;
import net.selderix.mcxd.ui.module.account.expire.ExpireActivity;
import net.selderix.mcxd.ui.module.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, the licence-expired block and the main screen the start leaves behind it,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    private ShopBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = ShopBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void acc1_registeredDeviceLogsInToMainScreenBlockedByExpiry() throws Exception {
        // screens collects every activity the launch starts, in the order they start.
        List<Activity> screens = Launch.start(backend, Launch.REGISTERED_DEVICE);
        // in the class's cold JVM, setting the main screen up alone may take over 10 s under load
        Launch.follow(screens, 30000, ExpireActivity.class);

        // The start screen finishes after handing off, while the main screen stays alive beneath
        // the expiry screen.
        assertEquals(Arrays.asList(StartActivity.class, MainActivity.class, ExpireActivity.class), classes(screens));
        assertTrue(screens.get(0).isFinishing());
        assertFalse(screens.get(1).isFinishing());
    }

    @Test
    public void acc1_unknownDeviceFallsToFlutterLogin() throws Exception {
        List<Activity> screens = Launch.start(backend, "00000000-0000-0000-0000-000000000000");
        Launch.follow(screens, 30000, FlutterBoostActivity.class);

        // The last screen is the Flutter container, and its route is /login.
        assertEquals("/login", ((FlutterBoostActivity) screens.get(screens.size() - 1)).getUrl());
        assertFalse(classes(screens).contains(MainActivity.class));
    }

    @Test
    public void acc5_retryKeepsExpiryScreen() throws Exception {
        List<Activity> screens = Launch.start(backend, Launch.REGISTERED_DEVICE);
        Launch.follow(screens, 30000, ExpireActivity.class);
        ExpireActivity expire = (ExpireActivity) screens.get(screens.size() - 1);

        expire.retry.performClick();
        // its wait shows until the server's answer has come
        Dialog wait = ShadowDialog.getLatestDialog();
        // Polls in 100 ms steps, at most 300 times (about 30 s), and stops early once the wait
        // closes or the screen finishes.
        for (int i = 0; i < 300 && wait.isShowing() && !expire.isFinishing(); i++) {
            Launch.follow(screens, 100, null);
        }

        // Even after the server's answer, the expiry screen stays open and on top.
        assertFalse(expire.isFinishing());
        assertEquals(expire, screens.get(screens.size() - 1));
    }

    @Test
    public void main1_tabsShowTheirLabelsAndTheCartBadgeTakesANonZeroCount() throws Exception {
        List<Activity> screens = Launch.start(backend, Launch.REGISTERED_DEVICE);
        Launch.follow(screens, 30000, ExpireActivity.class);
        // Index 1 is MainActivity, as the start order start, main, expire in the first test shows.
        MainActivity main = (MainActivity) screens.get(1);
        TabLayout tabs = main.findViewById(R.id.sliding_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // before any page is chosen each tab shows its icon and its label (the report tab a word)
            View tab = tabs.getTabAt(i).getCustomView();
            // A tab whose custom view is itself a TextView should count 1 shown text; any other
            // tab should count 2, its label plus one more.
            assertEquals("tab " + i, tab instanceof TextView ? 1 : 2, shownTexts(tab));
        }

        TextView badge = tabs.findViewById(R.id.numbers);
        // lines go into the cart (again, should the main screen's running sync drop them) until its count shows
        long end = System.currentTimeMillis() + 30000;
        // Each pass adds a line, refreshes the badge and lets the screens run for 500 ms, until
        // the badge shows or 30 s have passed.
        while (badge.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            SessionHelper.INSTANCE.addSkuToShopcart(0);
            main.resetNumbers();
            Launch.follow(screens, 500, null);
        }

        assertTrue(Double.parseDouble(badge.getText().toString()) > 0);
        assertTrue(badge.getBackground() instanceof AnimatedStateListDrawable);
    }

    @Test
    public void acc1_databaseOfAnOlderVersionKeepsItsCustomersWhenTheNewOneAddsAFlag() {
        Context context = RuntimeEnvironment.getApplication();
        // version 1: customers without the IS_MORE_ADDRESS flag the current schema holds
        SQLiteDatabase old = context.openOrCreateDatabase("zennelia_v1", Context.MODE_PRIVATE, null);
        old.execSQL("CREATE TABLE \"CUSTOMER\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        old.execSQL("INSERT INTO \"CUSTOMER\" (\"_id\", \"NAME\") VALUES (7, 'Ana Lima')");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = new InitOpenHelper(context, "zennelia_v1").getWritableDatabase();
        Customer customer = new DaoMaster(db).newSession().getCustomerDao().load(7L);
        db.close();

        assertEquals("Ana Lima", customer.getName());
        // The added flag reads 0 for a row written before the column existed.
        assertEquals(0, customer.getIs_more_address());
    }

    /**
     * Counts the visible TextViews with non-empty text, recursing through ViewGroups; any other
     * kind of view counts 0.
     */
    private static int shownTexts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0 ? 1 : 0;
        }
        int shown = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += shownTexts(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    /**
     * Maps the screens to their classes, so the launch order can be compared with a plain list.
     */
    private static List<Class<?>> classes(List<Activity> screens) {
        List<Class<?>> classes = new ArrayList<>();
        for (Activity screen : screens) {
            classes.add(screen.getClass());
        }
        return classes;
    }
}
