package welbebex.cord.wear;

import welbebex.cord.CordApplication;

import java.util.ArrayList;

/**
 * Wearable listener service that forwards data and message events from the watch to the shared
 * WearController.
 */
public class WearListenerService extends com.google.android.gms.wearable.ai {

    private WearController wearController;

    @Override
    public void onCreate() {
        super.onCreate();
        wearController = (WearController) CordApplication.getController("wearController");
    }

    @Override
    public void a(com.google.android.gms.wearable.l dataEvents) {
        // Events are copied into a list before the buffer is released, because the buffer cannot
        // be read after release.
        ArrayList events = com.google.android.gms.common.data.g.a(dataEvents);
        dataEvents.d();

        wearController.notifyDataChanged(events);
    }

    @Override
    public void a(com.google.android.gms.wearable.x message) {
        // The speaker-capability message carries "true" or "false" as text; any other text parses
        // to false.
        if (message.a().equals("/wearCapability/speaker")) {
            boolean connected = Boolean.valueOf(new String(message.b()));
            wearController.setConnected(connected);
        } else {
            wearController.notifyMessageReceived(message);
        }
    }

    @Override
    public void a(com.google.android.gms.wearable.y peer) {}

    @Override
    public void b(com.google.android.gms.wearable.y peer) {}
}
