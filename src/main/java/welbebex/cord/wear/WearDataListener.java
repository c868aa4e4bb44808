/*
 * Copies the data events out of the buffer before releasing it, since released buffer entries may
 * no longer be read. It then hands the frozen list to WearController's listeners.
 */
package welbebex.cord.wear;

import java.util.ArrayList;

class WearDataListener implements com.google.android.gms.wearable.DataApi.DataListener {

    final WearController wearController;

    WearDataListener(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void onDataChanged(com.google.android.gms.wearable.DataEventBuffer dataEventBuffer) {
        ArrayList events = com.google.android.gms.common.data.FreezableUtils.freezeIterable(dataEventBuffer);
        dataEventBuffer.release();

        wearController.notifyDataChanged(events);
    }
}
