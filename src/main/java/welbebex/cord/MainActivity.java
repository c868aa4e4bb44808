/*
 * Entry activity that routes the user between onboarding and the dialer pad. onResume picks which
 * screen to launch from the current user's state, and onActivityResult reacts to what those
 * screens return by launching the other one, doing nothing, or finishing. Controllers are fetched
 * from the application's registry by key in onCreate.
 */
package welbebex.cord;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadActivity;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.onboarding.OnboardingSignupActivity;

public class MainActivity extends Activity {
    private final String tag = MainActivity.class.getSimpleName();
    private Bundle savedState;
    private CordApplication app;
    private ConnectivityMonitor connectivityController;
    private CurrentUserController currentUserController;
    private WearMessageSender messagesController;
    private ContactsManager contactsController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        app = (CordApplication) getApplication();

        // Each key is one registered in initControllers, and each cast has to match the class
        // stored under that key.
        connectivityController = (ConnectivityMonitor) app.getController("connectivityController");
        currentUserController = (CurrentUserController) app.getController("currentUserController");
        messagesController = (WearMessageSender) app.getController("messagesController");
        contactsController = (ContactsManager) app.getController("contactsController");

        setContentView(R.layout.activity_main);
        // Permanently lock down the orientation on mobile devices
        if (!app.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 6 is onboarding, 8 is the dialer pad.
        if (requestCode == 6) {
            // From onboarding, only result code 9 with a signed-in user moves on to the dialer
            // pad; a cancel finishes this activity and any other result does nothing here.
            if (resultCode == 9
                    && currentUserController.hasCurrentUser()) {
                startActivityForResult(new Intent(this, DialerPadActivity.class),
                        8);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        } else if (requestCode == 8 && resultCode != 10) {
            // The dialer pad returning anything but 10 closes this activity, and isFinishing then
            // stops onResume from launching another screen.
            finish();
        } else {
            // Reached for any other request code and for the dialer pad returning 10; for example
            // request 8 with result 10 reopens onboarding.
            startActivityForResult(new Intent(this, OnboardingSignupActivity.class),
                    6);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult is delivered before onResume, so this check keeps a finish made there
        // from starting another screen.
        if (!isFinishing()) {
            Intent activityIntent;
            if (currentUserController.hasCurrentUser()) {
                // A signed-in user goes to the dialer pad only when a photo URL is present and the
                // user key is non-empty; otherwise, as with no user at all, onboarding is shown.
                if (currentUserController.hasPhotoUrl()
                        && !TextUtils.isEmpty(currentUserController.getCurrentUser().getUserKey())) {
                    activityIntent = new Intent(this, DialerPadActivity.class);
                    // If the target is already in the task, the activities above it are cleared
                    // and the existing instance receives the intent instead of a new copy being
                    // created on every resume.
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(activityIntent, 8);
                } else {
                    activityIntent = new Intent(this, OnboardingSignupActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(activityIntent, 6);
                }
            } else {
                activityIntent = new Intent(this, OnboardingSignupActivity.class);
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(activityIntent, 6);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
