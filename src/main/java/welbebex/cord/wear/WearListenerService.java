/*
 * Receives Wearable data and message events in a background service and hands them to the
 * application's WearController, fetched once in onCreate. Speaker capability messages only update
 * the controller's connected flag and aren't forwarded. Every other message and all data events
 * reach the registered listeners.
 */
package welbebex.cord.wear;

import welbebex.cord.CordApplication;

import java.util.ArrayList;

public class WearListenerService extends com.google.android.gms.wearable.WearableListenerService {

    private WearController wearController;

    @Override
    public void onCreate() {
        super.onCreate();
        wearController = (WearController) CordApplication.getController("wearController");
    }

    @Override
    public void onDataChanged(com.google.android.gms.wearable.DataEventBuffer dataEvents) {
        ArrayList events = com.google.android.gms.common.data.FreezableUtils.freezeIterable(dataEvents);
        dataEvents.release();

        wearController.notifyDataChanged(events);
    }

    @Override
    public void onMessageReceived(com.google.android.gms.wearable.MessageEvent message) {
        if (message.getPath().equals("/wearCapability/speaker")) {
            // The payload is read as text; only a case-insensitive "true" gives true, and anything
            // else gives false.
            boolean connected = Boolean.valueOf(new String(message.getData()));
            wearController.setConnected(connected);
        } else {
            wearController.notifyMessageReceived(message);
        }
    }

    @Override
    public void onPeerConnected(com.google.android.gms.wearable.Node peer) {}

    @Override
    public void onPeerDisconnected(com.google.android.gms.wearable.Node peer) {}
}
