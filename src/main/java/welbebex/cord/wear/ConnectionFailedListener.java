/*
 * Failure listener given to the GoogleApiClient builder. A failed connection is ignored here, with
 * no retry or logging.
 */
package welbebex.cord.wear;

import com.google.android.gms.common.ConnectionResult;

class ConnectionFailedListener implements com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    final WearController wearController;

    ConnectionFailedListener(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}
}
