package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;

import net.selderix.mcxd.api.DataManager;
import net.selderix.mcxd.ui.module.main.MainActivity;
import net.selderix.mcxd.secret.SecretDoorActivity;
import net.selderix.mcxd.sp.MMKVHelper;
import net.selderix.mcxd.ui.module.account.BeanHistoryActivity;
import net.selderix.mcxd.ui.module.account.SecurityActivity;
import net.selderix.mcxd.ui.module.common.CommonActivity;
import net.selderix.mcxd.ui.module.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** ACC (but the start and the expiry block, ACC-1/5): account screens the Flutter pages open. */
@RunWith(RobolectricTestRunner.class)
public class AccJobsTest {

    @Test
    public void acc2_loginPageSwitchesToTheChosenPortAndOpensMain() {
        FlutterHost.open("/login");

        FlutterHost.dart().deliver("com.solriro.flutter/login", "checkToMainPage", new HashMap<>(Collections.singletonMap("refresh", "1")));
        FlutterHost.idle();
        FlutterHost.lastSent("com.solriro.flutter/base", "getUserData").reply
                .success("{\"token\":\"port-key\",\"mask_token\":\"mask\",\"isDemo\":\"0\",\"companyId\":12,\"staffId\":34}");

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12_34", MMKVHelper.INSTANCE.getLocalPortStr());
        assertEquals("port-key", DataManager.getInstance().getKey());
    }

    @Test
    public void acc7_securityRouteOpensLockSettings() {
        FlutterHost.open("/more");

        SecurityActivity security = FlutterHost.screen(FlutterHost.pushNative("/security", new HashMap<>()), SecurityActivity.class);

        assertFalse(security.isFinishing());
    }

    @Test
    public void acc9_debuggerOnLoginChannelOpensSecretDoor() {
        FlutterHost.open("/login");

        FlutterHost.dart().deliver("com.solriro.flutter/login", "debugger", (Object) null);

        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FlutterHost.screen(next, SecretDoorActivity.class);
    }

    @Test
    public void acc11_chartDetailsRouteOpensTurnoverList() {
        FlutterHost.open("/more");

        Intent next = FlutterHost.pushNative("/chart_details", new HashMap<>(Collections.singletonMap("navTitle", "Turnover")));

        Bundle bundle = next.getBundleExtra("EXTRA_BUNDLE");
        assertEquals(774, bundle.getInt("COMMON_FRAGMENT_ID"));
        assertEquals("Turnover", bundle.getString("COMMON_TITLE"));
        assertEquals(CommonActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void acc12_beanRoutesOpenHistoryAndMall() {
        FlutterHost.open("/more");

        Intent history = FlutterHost.pushNative("/bean_list", new HashMap<>());
        Intent mall = FlutterHost.pushNative("/bean_mall", new HashMap<>());

        assertEquals(BeanHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(WebActivity.class.getName(), mall.getComponent().getClassName());
        assertEquals(MMKVHelper.INSTANCE.getBaseUrl() + "bean/bean_shopping_mall", mall.getStringExtra("WEB_URL"));
    }
}
