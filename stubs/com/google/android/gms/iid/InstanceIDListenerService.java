// Stand-in for Google Play services' InstanceIDListenerService, written for this project: the base of the app's token-refresh service; nothing refreshes tokens here, so onTokenRefresh runs only when a run calls it.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called when the app's tokens must be fetched again. */
    public void onTokenRefresh() {
    }
}
