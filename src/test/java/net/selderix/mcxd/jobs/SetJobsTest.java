package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.zennelia.multilanguage.manager.LanguageManager;
import net.selderix.mcxd.bean.UploadJournalType;
import net.selderix.mcxd.helper.JournalHelper;

import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.debug.DebugActivity;
import net.selderix.mcxd.ui.module.feedback.TransparentEmptyActivity;
import net.selderix.mcxd.R;
import com.solriro.common.gmbase.bean.Plugin;
import net.selderix.mcxd.ui.module.plugin.PluginActivity;
import net.selderix.mcxd.ui.module.plugin.PluginDetailActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** SET: plugin settings, developer tools, version page and feedback, as the MORE page opens them. */
@RunWith(RobolectricTestRunner.class)
public class SetJobsTest {

    @Test
    public void set1_pdaPluginSettingIsKeptForThePort() {
        PluginDetailActivity detail = openPlugin(-311);
        ((CompoundButton) detail.findViewById(R.id.switch_pda)).setChecked(true);

        assertTrue(MMKVHelper.INSTANCE.isPdaMode());
    }

    @Test
    public void set1_aTapAnywhereOnAnOptionRowChoosesIt() {
        ListView options = openPlugin(-312).findViewById(R.id.lv);
        View auto = options.getChildAt(0);
        float x = auto.getLeft() + auto.getWidth() * 0.75f;
        float y = auto.getTop() + auto.getHeight() / 2f;
        options.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        options.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        FlutterHost.idle();

        assertEquals(0, MMKVHelper.INSTANCE.getSplitMode());
    }

    /** The plugin's settings page, opened from the MORE page's plugin list as a tap on its row does. */
    private static PluginDetailActivity openPlugin(int pluginId) {
        FlutterHost.open("/more");
        PluginActivity plugins = FlutterHost.screen(FlutterHost.pushNative("/more_sales", new HashMap<>()), PluginActivity.class);
        ListView list = plugins.findViewById(R.id.lv);
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((Plugin) list.getAdapter().getItem(i)).getPluginId() == pluginId) {
                row = i;
            }
        }
        list.performItemClick(null, row, row);
        return FlutterHost.screen(Shadows.shadowOf(plugins).getNextStartedActivity(), PluginDetailActivity.class);
    }

    @Test
    public void set2_languagePackFromDartTranslatesNativeTexts() {
        FlutterHost.dart().deliver("com.solriro.flutter/dataSync", "language_object",
                new HashMap<>(Collections.singletonMap("data", new HashMap<>(Collections.singletonMap("public_save", "Speichern")))));

        assertEquals("Speichern", LanguageManager.getString("public_save"));
    }

    @Test
    public void set3_developerRouteOpensDebugTools() {
        FlutterHost.open("/more");

        FlutterHost.screen(FlutterHost.pushNative("/developer", new HashMap<>()), DebugActivity.class);
    }

    @Test
    public void set4_versionRouteOpensVersionListOfTheServer() {
        FlutterHost.open("/more");

        Intent next = FlutterHost.pushNative("/version", new HashMap<>());

        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MMKVHelper.INSTANCE.getBaseUrl() + "web/version_list", next.getStringExtra("WEB_URL"));
    }

    @Test
    public void set6_journalOfAFailedCallGoesToTheFlutterLog() {
        JournalHelper.INSTANCE.postToFlutterLog("order/add 500", UploadJournalType.JOURNAL_NET.getKey(), "d");
        FlutterHost.idle();

        Map<?, ?> log = (Map<?, ?>) FlutterHost.lastSent("com.solriro.flutter/log", "action_write").arguments();
        assertTrue(log.toString().contains("order/add 500"));
    }

    @Test
    public void set5_feedbackRouteStartsScreenCapture() {
        FlutterHost.open("/more");

        FlutterHost.screen(FlutterHost.pushNative("/feedback", new HashMap<>()), TransparentEmptyActivity.class);
    }
}
