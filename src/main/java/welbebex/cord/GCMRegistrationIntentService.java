/*
 * Obtains a GCM registration token, caches it in private shared preferences together with the app
 * version code, and posts it to the server through the application's Volley queue. Each handled
 * intent reuses the stored token when it was saved under the current version, otherwise fetches a
 * new one, then stores and sends it. Any exception clears both stored values so the next run
 * starts over.
 */
package welbebex.cord;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import welbebex.cord.api2.GcmRegistrationRequest;

import java.util.HashMap;

public class GCMRegistrationIntentService extends IntentService {

    /**
     * Per-instance lock around the whole check, fetch, store and send sequence.
     */
    private final Object registrationLock = new Object();

    public GCMRegistrationIntentService() {
        super("CordGCMRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            synchronized (registrationLock) {
                com.google.android.gms.iid.InstanceID instanceID = com.google.android.gms.iid.InstanceID.getInstance(this);
                // Empty when nothing is stored or when the stored version differs from the running
                // one.
                String token = getStoredRegistrationId(this);

                // Only ask for a new token when none is stored for this app version.
                if (TextUtils.isEmpty(token)) {
                    token = instanceID.getToken(getString(R.string.gcm_sender_id), "GCM", null);
                }

                // A reused token is still stored and sent again, which refreshes its saved version
                // and registers it with the server once more.
                storeRegistrationId(this, token);
                sendRegistrationToServer(token);
            }

        } catch (Exception e) {
            // With both keys removed, the next handled intent finds no token and asks InstanceID
            // for a new one; this also covers the RuntimeException getAppVersion can throw.
            clearRegistration();
            e.printStackTrace();
        }
    }

    private String getStoredRegistrationId(Context context) {
        SharedPreferences prefs = getPreferences();

        String registrationId = prefs.getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", "");
        if (registrationId.isEmpty()) {
            Log.i("GCMRegister", "Registration not found.");
            return "";
        }

        // A stored id from another app version is treated as missing.
        int registeredVersion = prefs.getInt("welbebex.co.sharedprefs.KEY_GCM_LAST_REG_APP_VERSION", Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i("GCMRegister", "App version changed.");
            return "";
        }
        return registrationId;
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getPreferences();
        int appVersion = getAppVersion(context);
        Log.i("GCMRegister", "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", regId);
        editor.putInt("welbebex.co.sharedprefs.KEY_GCM_LAST_REG_APP_VERSION", appVersion);
        // apply writes in the background and does not report failure.
        editor.apply();
    }

    private void clearRegistration() {
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("welbebex.co.sharedprefs.KEY_GCM_REG_ID");
        editor.remove("welbebex.co.sharedprefs.KEY_GCM_LAST_REG_APP_VERSION");
        editor.apply();
    }


    /**
     * Sends the token generated for this device to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("reg_id", token);

        GcmRegistrationRequest registrationRequest = new GcmRegistrationRequest(new GcmRegistrationCallback(this),
                new GcmErrorCallback(this), params);
        // Needs the queue created in CordApplication.onCreate; each callback is given this
        // service.
        CordApplication.getRequestQueue().add(registrationRequest);
    }


    private SharedPreferences getPreferences() {
        return getSharedPreferences("welbebex.co.sharedprefs",
                Context.MODE_PRIVATE);
    }

    /**
     * An unknown package becomes an unchecked exception, which onHandleIntent's catch turns into a
     * cleared registration.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
}
