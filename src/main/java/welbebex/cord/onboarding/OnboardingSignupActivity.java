/*
 * Hosts the sign-up flow. onCreate fetches shared controllers from CordApplication, registers the
 * Facebook login callback, and adds or recovers the single OnboardingFragment. The helper
 * listeners in this package reach that fragment through package-private fields. The contacts,
 * photo and color listeners are added in onResume and removed in onPause, so they receive events
 * only while the activity is in the foreground. Permission and activity results go back to
 * dialerPadController, the Facebook CallbackManager and the session store; the session store
 * connects in onStart and disconnects in onStop.
 */
package welbebex.cord.onboarding;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.ColorPickerModel;

/**
 * Activity that handles the sign-up UI.
 */
public class OnboardingSignupActivity extends Activity {

    /**
     * Set in onCreate, either newly created or found by tag after a restore; the listeners use it
     * without null checks.
     */
    OnboardingFragment signupFragment;
    CurrentUserController sessionTracker;
    DialerPadManager dialerPadController;
    private SignedUrlCache signedUrlManager;
    private ColorPickerModel colorController;
    private ContactsManager contactsController;
    private com.facebook.CallbackManager callbackManager;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed = false;
    OnboardingStateNotifier onboardingStateController;

    /**
     * Each listener is created once per activity instance, so the same object that is added in
     * onResume is removed in onPause.
     */
    ColorPickerListener colorListener = new UserColorListener(this);

    ContactListListener contactsSyncListener = new ContactsSyncListener(this);

    DialerPadListener photoPickerListener = new PhotoPickerListener(this);

    /**
     * Returns true for GET_ACCOUNTS and READ_CONTACTS and false for any other permission, without
     * consulting the framework's record of earlier denials.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        if (permission.equals(Manifest.permission.GET_ACCOUNTS) || permission.equals(Manifest.permission.READ_CONTACTS))
            return true;
        return false;
    }

    /**
     * Only the first grant result decides the outcome. A grant completes the stored callback, a
     * denial either drops it or registers it again, and an empty result drops it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // takeCallback may return null when nothing was stored for this request code, so the
            // null check guards onComplete.
            ResultListener callback = dialerPadController.takeCallback(requestCode);
            if (callback != null)
                callback.onComplete();
        } else if(grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED){

            // For request codes 1 and 2, a denial keeps the callback: it is taken and registered
            // again with dialerPadController along with the first permission. For any other code,
            // the callback is removed.
            if (requestCode != 2 &&
                    requestCode != 1) {
                dialerPadController.removeCallback(requestCode);
            } else {
                ResultListener callback = dialerPadController.takeCallback(requestCode);
                dialerPadController.registerNotification(permissions[0], requestCode, callback);
            }

        } else {
            dialerPadController.removeCallback(requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CordApplication application = (CordApplication) getApplication();

        // Controllers are looked up by string key and cast, so a key bound to a different type
        // would throw ClassCastException here.
        dialerPadController = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        sessionTracker = application.getCurrentUserController();
        colorController = (ColorPickerModel) CordApplication.getController("colorController");
        contactsController =  (ContactsManager) CordApplication.getController("contactsController");
        onboardingStateController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
        signedUrlManager = (SignedUrlCache) CordApplication.getController("signedUrlManager");
        //lock the portrait orientation if the screen size is smaller than large
        int screenSize = application.getScreenLayoutSize();
        if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // Sensor portrait lets the device use either portrait direction but never landscape.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        setContentView(R.layout.activity_onboarding_signup);
        // Must exist before onActivityResult, which forwards every result to it so the Facebook
        // login can finish.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        // On a fresh start the fragment is added under a tag. After recreation the framework has
        // already restored it, so it is found by the same tag instead of being added twice.
        if(savedInstanceState == null){
            signupFragment = OnboardingFragment.newInstance();
            getFragmentManager().beginTransaction()
                    .add(R.id.onboarding_view_container, signupFragment,"OnboardingSignupFragment")
                    .commit();
        } else {
            signupFragment = (OnboardingFragment) getFragmentManager()
                    .findFragmentByTag("OnboardingSignupFragment");
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // sessionTracker is null-checked here, in onStop and in onActivityResult.
        if (sessionTracker != null)
            sessionTracker.getSessionStore().connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sessionTracker != null)
            sessionTracker.getSessionStore().disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        com.facebook.appevents.AppEventsLogger.activateApp(this);
        // Adding here and removing in onPause keeps each listener attached at most once per
        // foreground period.
        contactsController.addObserver(contactsSyncListener);
        dialerPadController.addListener(photoPickerListener);

        // Runs after photoPickerListener is added, so it is already attached when stored callbacks
        // are invoked and any pending intent is launched.
        if (dialerPadController.hasCallbacks())
            dialerPadController.invokeCallbacks();

        if (dialerPadController.hasPendingIntent()){
            dialerPadController.launchPendingIntent();
        }
        colorController.addListener(colorListener);
        // Signed URLs are refreshed on every resume, not just on creation.
        signedUrlManager.refreshSignedUrls();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        contactsController.removeObserver(contactsSyncListener);
        dialerPadController.removeListener(photoPickerListener);
        colorController.removeListener(colorListener);
        com.facebook.appevents.AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook manager first. Only codes 4 and 5, which
        // PhotoPickerListener uses for its intent-sender and activity launches, also reach the
        // session store.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 ||
                requestCode == 4) {
            if (sessionTracker != null)
                sessionTracker.getSessionStore().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
