/*
 * Whenever the instance ID token is refreshed, starts GCMRegistrationIntentService to register the
 * device again.
 */
package welbebex.cord;

import android.content.Intent;

public class CordInstanceIDListenerService extends com.google.android.gms.iid.InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, GCMRegistrationIntentService.class);
        startService(intent);
    }
}
