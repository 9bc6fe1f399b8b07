/*
 * Service started by the work-time alarm. Each start command shows the end-of-time prompt through
 * startTip, and destroying the service cancels the alarm through stop. It cannot be bound.
 */
package net.selderix.mcxd.service.remainwork;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class WorkTimeService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        UpdateWorkTimeManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateWorkTimeManager.getInstance().startTip();
        return super.onStartCommand(intent, flags, startId);
    }
}
