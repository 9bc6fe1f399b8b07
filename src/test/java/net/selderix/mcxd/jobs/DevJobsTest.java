package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.print.BluetToothPrintConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** DEV: printers and scanners. */
@RunWith(RobolectricTestRunner.class)
public class DevJobsTest {

    @Test
    public void dev2_bluetoothPrinterRouteOpensConnectionLog() {
        FlutterHost.open("/more");

        FlutterHost.screen(FlutterHost.pushNative("/bluetooth_printer", new HashMap<>()), BluetToothPrintConnectActivity.class);
    }

    @Test
    public void dev4_pdaModeIsToldToDart() {
        FlutterHost.open("/more");

        MMKVHelper.INSTANCE.setPdaMode(true);
        Object on = FlutterHost.dart().deliver("com.solriro.flutter/system", "pda_mode", (Object) null).value;
        MMKVHelper.INSTANCE.setPdaMode(false);
        Object off = FlutterHost.dart().deliver("com.solriro.flutter/system", "pda_mode", (Object) null).value;

        assertEquals("1", on);
        assertEquals("0", off);
    }
}
