/*
 * Connection callbacks handed to the GoogleApiClient builder. Both events are ignored;
 * WearController's connected flag is set from WearListenerService, not from these events.
 */
package welbebex.cord.wear;

import android.os.Bundle;

class ConnectionCallbacks implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks {

    final WearController wearController;

    ConnectionCallbacks(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void onConnected(Bundle connectionHint) {}

    @Override
    public void onConnectionSuspended(int cause) {}
}
