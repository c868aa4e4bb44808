package welbebex.cord.wear;

import android.os.Bundle;

/**
 * Connection and suspension callbacks have no effect.
 */
class ConnectionCallbacks implements com.google.android.gms.common.api.q {

    final WearController wearController;

    ConnectionCallbacks(WearController wearController) {
        this.wearController = wearController;
    }

    @Override
    public void a(Bundle connectionHint) {}

    @Override
    public void a(int cause) {}
}
