/*
 * Robolectric tests for the shop's devices (the Bluetooth printer route, the PDA mode flag, cloud
 * printing of orders and logistics labels, and the camera scan route), each driven from the Dart
 * side through FlutterHost or from the main screen's order history. Tests that need a server start
 * a ShopBackend through CartJobsTest, whose store records every print job as a JSON object with
 * sn, document and id fields. The app's settings and system properties outlive a test, so each
 * finally block resets what the test changed and stops the backend even when an assertion fails.
 */
package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashMap;
import java.util.Map;

import backend.ShopBackend;
import net.selderix.mcxd.R;
import net.selderix.mcxd.sp.LocalSettingHelper;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.ui.module.print.BluetToothPrintConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Printers and scanners. */
@RunWith(RobolectricTestRunner.class)
public class DevJobsTest {

    @Test
    public void dev2_bluetoothPrinterRouteOpensConnectionLog() {
        // Opening a container first registers its channels and makes it FlutterBoost's current
        // activity, from which Dart's route push is handled.
        FlutterHost.open("/more");

        // screen fails if nothing was started or if the intent targets another class, then sets up
        // the Bluetooth screen.
        FlutterHost.screen(FlutterHost.pushNative("/bluetooth_printer", new HashMap<>()), BluetToothPrintConnectActivity.class);
    }

    @Test
    public void dev4_pdaModeIsToldToDart() {
        FlutterHost.open("/more");

        MMKVHelper.INSTANCE.setPdaMode(true);
        // The flag is read on each call rather than cached, so toggling it between two deliveries
        // gives "1" and then "0", as strings.
        Object on = FlutterHost.dart().deliver("com.solriro.flutter/system", "pda_mode", (Object) null).value;
        MMKVHelper.INSTANCE.setPdaMode(false);
        Object off = FlutterHost.dart().deliver("com.solriro.flutter/system", "pda_mode", (Object) null).value;

        assertEquals("1", on);
        assertEquals("0", off);
    }

    @Test
    public void dev1_printOrderFromFlutterSendsItToThePickedCloudPrinter() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            FlutterHost.open("/doc_detail");
            Map<String, Object> args = new HashMap<>();
            args.put("doc_id", "9002");
            args.put("doc_type", "1");
            args.put("press_type", "0");
            args.put("client_type", "1");
            // All arguments are strings, as Dart sends them; doc_id 9002 must come back as the
            // print job's id.
            FlutterHost.dart().deliver("com.solriro.flutter/system", "printOrder", args);
            // the shop's receipt printers (needle, thermal): Counter receipts, Bluetooth receipts
            CartJobsTest.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            // The picker dialog lists the shop's receipt printers, one row each.
            ListView printers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(2, printers.getAdapter().getCount());
            // Position 1 picks the second row; the job must then go to serial B-400 as an order
            // document.
            printers.performItemClick(printers.getAdapter().getView(1, null, printers), 1, 1);
            // Printing runs asynchronously against the backend, so the test polls until the store
            // has recorded a job.
            CartJobsTest.await(() -> !backend.store.printed.isEmpty());

            assertEquals("B-400", backend.store.printed.get(0).get("sn").getAsString());
            assertEquals("order", backend.store.printed.get(0).get("document").getAsString());
            assertEquals("9002", backend.store.printed.get(0).get("id").getAsString());
        } finally {
            // the app keeps its settings across tests: the picked printer is no longer its default
            LocalSettingHelper.INSTANCE.setDefaultPrinterSN("");
            backend.stop();
        }
    }

    @Test
    public void dev1_logisticsLabelPrintedFromTheHistoryToldWhereItWent() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> screen = OrdJobsTest.mainScreen();
        try {
            MainActivity main = screen.get();
            // Row 2 of the order history; the option is matched by its string resource, so the
            // lookup follows the app's language.
            OrdJobsTest.option(OrdJobsTest.row(OrdJobsTest.history(main), 2), main.getString(R.string.print_logistics_order));
            // Picks the first printer the dialog offers.
            OrdJobsTest.pick(0);
            CartJobsTest.await(() -> !backend.store.printed.isEmpty());
            // The expected toast is built from the serial actually recorded, so the check holds
            // whichever printer came first.
            String sent = "1 logistics label(s) sent to printer " + backend.store.printed.get(0).get("sn").getAsString();

            assertEquals("shipping_tag", backend.store.printed.get(0).get("document").getAsString());
            CartJobsTest.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // the app keeps its settings across tests: the picked printer is no longer its default
            LocalSettingHelper.INSTANCE.setDefaultPrinterSN("");
            LocalSettingHelper.INSTANCE.setLogisticsPrinterSN("");
            OrdJobsTest.close(screen);
            backend.stop();
        }
    }

    @Test
    public void dev3_codeTheCameraSeesOnTheScanRouteReceivesTheTransferItNames() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        ActivityController<MainActivity> main = null;
        try {
            main = OrdJobsTest.mainScreen();
            // the user has let the app use the camera and all files on the device's storage
            ShadowEnvironment.addExternalDir("storage");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            // The code reported by the camera is set through this property; it names transfer
            // TR-0001, which the toast must report.
            System.setProperty("camera.code", "SLDX:TRANSFER:TR-0001");

            FlutterHost.pushNative("/scanning", new HashMap<>());

            // Only the prefix is checked because the received document's number after "S-" is not
            // fixed; String.valueOf turns a missing toast into "null", so the wait goes on until
            // one appears.
            CartJobsTest.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("transfer TR-0001 received as S-"));
        } finally {
            // Cleared so a later test does not start with a scanned code already set.
            System.clearProperty("camera.code");
            // main stays null if mainScreen threw, and then there is no screen to close.
            if (main != null) {
                OrdJobsTest.close(main);
            }
            backend.stop();
        }
    }

}
