/*
 * An Android service that, on each start command, shows a background notification through AppUtils
 * and triggers an unforced cart sync in UpdateOrderManager. When the service is destroyed, it
 * stops that manager's timer and its pending requests.
 */
package net.selderix.mcxd.service.order;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.solriro.zennelia.common.utils.AppUtils;

public class UpdateOrderDataService extends Service {
    public UpdateOrderDataService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        UpdateOrderManager.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppUtils.startV26BGNotification("updateOrder", this, 2);

        UpdateOrderManager.getInstance().startSync(false);
        return super.onStartCommand(intent, flags, startId);
    }
}
