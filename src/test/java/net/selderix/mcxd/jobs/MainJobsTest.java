package net.selderix.mcxd.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;

import backend.ShopBackend;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataManager;
import net.selderix.mcxd.service.backgroundSync.UpdateBaseDataService;
import net.selderix.mcxd.sp.MMKVHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** Jobs of the shell and its syncs (MAIN), as jobs.md lists them. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @Test
    public void main3_alarmRunsTheBackgroundBaseDataSync() throws Exception {
        ShopBackend backend = CartJobsTest.startLoggedIn();
        try {
            UpdateBaseDataManager.getInstance().startup();
            AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
            ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(UpdateBaseDataService.class.getName(), fired.getComponent().getClassName());

            Robolectric.buildService(UpdateBaseDataService.class, fired).create().startCommand(0, 1);
            CartJobsTest.await(() -> !MMKVHelper.INSTANCE.getWareHouseIds().isEmpty());

            assertEquals(Collections.singletonList(70L), MMKVHelper.INSTANCE.getWareHouseIds());
        } finally {
            UpdateBaseDataManager.getInstance().stop();
            backend.stop();
        }
    }
}
