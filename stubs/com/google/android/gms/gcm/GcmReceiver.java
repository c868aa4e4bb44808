// Stand-in for Google Play services' GcmReceiver, written for this project: delivers a push (a c2dm RECEIVE broadcast, or deliver() called by a run) to the app's GcmListenerService on the main looper.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GcmReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private static final String TAG = "GcmReceiver";
    /** Listener services by class name, created once per application; touched on the main thread only. */
    private static final Map<String, GcmListenerService> services = new LinkedHashMap<>();
    private static Context servicesContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : new Bundle(intent.getExtras());
            String from = extras.getString("from");
            deliver(context, from, extras);
        }
    }

    /**
     * Hands a push to the app as GCM does: to each GcmListenerService subclass the app declares for
     * com.google.android.c2dm.intent.RECEIVE (created, attached to the application context and
     * onCreate()d the first time), through onMessageReceived(from, data) on the main looper.
     */
    public static void deliver(Context context, final String from, Bundle data) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final Bundle message = data == null ? new Bundle() : new Bundle(data);
        message.remove("from");
        message.remove("message_type");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_RECEIVE).setPackage(appContext.getPackageName());
                List<ResolveInfo> declared = appContext.getPackageManager().queryIntentServices(intent, 0);
                if (declared == null || declared.isEmpty()) {
                    Log.w(TAG, "No GcmListenerService declared for " + ACTION_RECEIVE + "; push dropped");
                    return;
                }
                for (ResolveInfo info : declared) {
                    if (info.serviceInfo != null) {
                        GcmListenerService service = service(appContext, info.serviceInfo.name);
                        if (service != null) {
                            service.onMessageReceived(from, new Bundle(message));
                        }
                    }
                }
            }
        });
    }

    private static GcmListenerService service(Context appContext, String className) {
        if (servicesContext != appContext) {
            servicesContext = appContext;
            services.clear();
        }
        GcmListenerService service = services.get(className);
        if (service != null) {
            return service;
        }
        try {
            Class<?> type = Class.forName(className, true, appContext.getClassLoader());
            service = (GcmListenerService) type.getDeclaredConstructor().newInstance();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(service, appContext);
            // As Service.attach does: getApplication() gives the application.
            if (appContext instanceof android.app.Application) {
                java.lang.reflect.Field application = android.app.Service.class.getDeclaredField("mApplication");
                application.setAccessible(true);
                application.set(service, appContext);
            }
            service.onCreate();
            services.put(className, service);
            return service;
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "Cannot create listener service " + className, e);
            return null;
        }
    }
}
