package welbebex.cord.wear;

import java.util.ArrayList;

/**
 * In-app data listener that passes data events to the controller the same way the service does.
 */
class WearDataListener implements com.google.android.gms.wearable.h {

    final WearController wearController;

    WearDataListener(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void a(com.google.android.gms.wearable.l dataEventBuffer) {
        ArrayList events = com.google.android.gms.common.data.g.a(dataEventBuffer);
        // Released only after copying, as the buffer is invalid once released.
        dataEventBuffer.d();

        wearController.notifyDataChanged(events);
    }
}
