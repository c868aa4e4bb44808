/*
 * Pushes each phone connectivity change to every connected Wear node as an empty message, with the
 * path telling connected from disconnected. The node lookup and sends happen asynchronously
 * through WearController.sendMessage.
 */
package welbebex.cord.wear;

import welbebex.cord.connectivity.ConnectivityListener;

class InternetConnectivityListener extends ConnectivityListener {
    final WearConnectivityManager wearController;

    InternetConnectivityListener(WearConnectivityManager wearController) {
        this.wearController = wearController;
    }

    @Override
    public void onConnected() {
        wearController.wearController.sendMessage(
                "/wearInternetConnectivity/connected", new byte[0]);
    }

    @Override
    public void onDisconnected() {
        wearController.wearController.sendMessage(
                "/wearInternetConnectivity/disconnected", new byte[0]);
    }
}
