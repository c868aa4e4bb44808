// Stand-in for Google Play services' GcmListenerService, written for this project: GcmReceiver creates the app's subclass and hands it each push on the main thread.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** A push: from is the sender id or "/topics/NAME", data the message's key/value pairs. */
    public void onMessageReceived(String from, Bundle data) {
    }
}
