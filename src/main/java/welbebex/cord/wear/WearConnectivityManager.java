/*
 * Bridges phone connectivity and the watch: it answers fetch messages arriving through
 * WearController and forwards connectivity changes as Wear messages. Both listeners are created as
 * fields and registered in the constructor. Building one instance is enough to start the exchange,
 * and there is no unregister step.
 */
package welbebex.cord.wear;

import android.content.Context;

import welbebex.cord.connectivity.ConnectivityListener;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contract.UploadSink;

public class WearConnectivityManager implements UploadSink {

    private WearMessageListener messageListener = new ConnectivityFetchListener(this);
    private ConnectivityListener connectivityListener = new InternetConnectivityListener(this);
    private Context context;

    WearController wearController;
    ConnectivityMonitor connectivityMonitor;

    public WearConnectivityManager(Context context, WearController wearController,
                                   ConnectivityMonitor connectivityMonitor) {
        this.context = context;
        this.wearController = wearController;
        this.connectivityMonitor = connectivityMonitor;

        registerListeners();
    }

    private void registerListeners() {
        wearController.addListener(messageListener);
        connectivityMonitor.addListener(connectivityListener);
    }
}
