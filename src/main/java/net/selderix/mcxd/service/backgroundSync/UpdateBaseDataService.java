package net.selderix.mcxd.service.backgroundSync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Target of UpdateBaseDataManager's repeating alarm: each start runs one background sync of the
 * base data. It cannot be bound.
 */
public class UpdateBaseDataService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UpdateBaseDataManager.getInstance().startSync(getApplicationContext());
        return super.onStartCommand(intent, flags, startId);
    }
}
