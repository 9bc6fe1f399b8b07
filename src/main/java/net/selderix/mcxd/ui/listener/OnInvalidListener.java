/*
 * Callbacks for invalid sessions, forced offline, restart simulation, exceptions and port
 * switching.
 */
package net.selderix.mcxd.ui.listener;

import android.app.Activity;

public interface OnInvalidListener {
    void onInvalid(Boolean forceOffline);

    void simulationRestartApp();

    void onException();

    void maskTokenInvalid();

    void switchPort(Activity activity);
}
