/*
 * Watches messages from Wear nodes and, for the "/wearInternetConnectivity/fetch" path alone, asks
 * the connectivity monitor for its current state. Every other path is ignored.
 */
package welbebex.cord.wear;

class ConnectivityFetchListener extends WearMessageListener {
    final WearConnectivityManager wearManager;

    ConnectivityFetchListener(WearConnectivityManager wearManager) {
        this.wearManager = wearManager;
    }

    @Override
    public void onMessageReceived(com.google.android.gms.wearable.MessageEvent wearMessage) {
        if (wearMessage.getPath().equals("/wearInternetConnectivity/fetch")) {
            wearManager.connectivityMonitor.isConnected();
        }
    }
}
