/*
 * Tests the push token registration done by GCMRegistrationIntentService. Robolectric does not run
 * a started service on its own. So each test takes the started intent from the shadow application
 * and runs handleIntent by hand, then checks the id and app version kept in preferences.
 */
package welbebex.cord;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.iid.InstanceIDListenerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("welbebex.co.sharedprefs", 0);

    /** A token refresh runs the registration service the app starts, as the system would. */
    private void refreshTokens() {
        InstanceIDListenerService.refreshTokens(app);
        // The next started service is taken as the registration intent that the refresh started.
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, shadowOf(app).getNextStartedService())
                .create().handleIntent();
    }

    @Test
    public void theMainScreenOfASignedInUserStoresTheTokenAndPostsIt() throws Exception {
        PhoneRun.signIn("+15555550101", "Ann");
        PhoneRun.launch();
        Intent started;
        // Launch starts more than one service, so started intents are drained until the
        // registration one comes up.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!GCMRegistrationIntentService.class.getName().equals(started.getComponent().getClassName()));
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, started).create().handleIntent();
        PhoneRun.await(() -> PhoneRun.server().requests().contains("POST /user/gcm_reg -> 200"));
        // The saved id must equal the token InstanceID gives for the app's sender id.
        assertEquals(InstanceID.getInstance(app).getToken(app.getString(R.string.gcm_sender_id), "GCM", null),
                prefs.getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null));
    }

    @Test
    public void aStoredIdIsKeptForThisVersionOnlyAndRefreshed() {
        // A stored id tagged with version 1 must survive a refresh; the test relies on 1 being the
        // running app's version.
        prefs.edit().putString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", "kept")
                .putInt("welbebex.co.sharedprefs.KEY_GCM_LAST_REG_APP_VERSION", 1).commit();
        refreshTokens();
        assertEquals("kept", prefs.getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null));

        // Version 0 differs, so the refresh must replace the stored id with a newly fetched one.
        prefs.edit().putString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", "old")
                .putInt("welbebex.co.sharedprefs.KEY_GCM_LAST_REG_APP_VERSION", 0).commit();
        refreshTokens();
        assertEquals(false, "old".equals(prefs.getString("welbebex.co.sharedprefs.KEY_GCM_REG_ID", null)));
    }
}
