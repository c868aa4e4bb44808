// Stand-in for Google Play services' InstanceIDListenerService, written for this project: the base of the app's token-refresh service; nothing refreshes tokens here, so onTokenRefresh runs only when a run calls refreshTokens(context), as Google Play services would when the app's tokens must be fetched again.
package com.google.android.gms.iid;

import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

public class InstanceIDListenerService extends Service {
    public static final String ACTION = "com.google.android.gms.iid.InstanceID";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called when the app's tokens must be fetched again. */
    public void onTokenRefresh() {
    }

    /**
     * Stand-in: tells each InstanceIDListenerService the app declares for com.google.android.gms.iid.InstanceID
     * (created and attached to the application as the system does) that its tokens must be fetched again.
     */
    public static void refreshTokens(Context context) {
        Application application = (Application) context.getApplicationContext();
        Intent intent = new Intent(ACTION).setPackage(application.getPackageName());
        // A fresh instance is made for every refresh and destroyed as soon as onTokenRefresh
        // returns, all on the caller's thread; in the library the system starts the service and
        // runs it.
        for (ResolveInfo info : application.getPackageManager().queryIntentServices(intent, 0)) {
            try {
                InstanceIDListenerService service = (InstanceIDListenerService) Class.forName(info.serviceInfo.name, true,
                        application.getClassLoader()).getDeclaredConstructor().newInstance();
                service.attach(application, null, info.serviceInfo.name, null, application, null);
                service.onCreate();
                service.onTokenRefresh();
                service.onDestroy();
            } catch (ReflectiveOperationException | ClassCastException e) {
                Log.e("InstanceIDListener", "Cannot create listener service " + info.serviceInfo.name, e);
            }
        }
    }
}
