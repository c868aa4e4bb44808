/*
 * Turns any broadcast it is sent into a fresh connectivity check by the shared monitor. The
 * intent's action and extras are never read, so every delivered broadcast leads to the same
 * isConnected call.
 */
package welbebex.cord.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import welbebex.cord.CordApplication;

/**
 * Receives network changes while offline (ConnectivityMonitor enables it only then) and lets the
 * monitor check the connection again, which notifies its listeners and switches this receiver off
 * once the network is back.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {
    public ConnectivityBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityMonitor monitor = (ConnectivityMonitor)
                CordApplication.getController("connectivityController");

        // Does nothing when the application has not built its controllers yet.
        if (monitor != null) {
            // The returned state is not used here; the call is made only so the monitor checks
            // again.
            monitor.isConnected();
        }
    }
}
