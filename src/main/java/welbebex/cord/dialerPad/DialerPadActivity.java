package welbebex.cord.dialerPad;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;

import welbebex.cord.CordApplication;
import welbebex.cord.ContactManagementFragment;
import welbebex.cord.DialerFragment;
import welbebex.cord.DialerFragmentListener;
import welbebex.cord.GCMRegistrationIntentService;
import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.FacebookAuthCallbacks;
import welbebex.cord.account.UserListener;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.audio2.PlayerCallbacks;
import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.callback2.ResultListener;
import welbebex.cord.channels.Broadcaster;
import welbebex.cord.channels.ChannelEventListener;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.channels.ChannelRowListener;
import welbebex.cord.connectivity.ConnectivityListener;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.groups.UploadObserver;
import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.ChatListener;
import welbebex.cord.ui.ChatListenerRegistry;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ColorPickerListener;
import welbebex.cord.ui.FaceView;
import welbebex.cord.ui.GoodbyeView;
import welbebex.cord.ui.dialogs.TextEntryDialog;
import welbebex.cord.ui.tabletNavBar.TabletNavBarController;
import welbebex.cord.ui.tabletNavBar.TabletNavContentView;
import welbebex.cord.util2.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The phone app's main screen. It hosts DialerFragment with the hidden ContactManagementFragment
 * (phones) or the tablet nav bar with its content view (tablets), keeps the controllers'
 * listeners registered while resumed, and handles notification taps, permission and activity
 * results, the proximity sensor and log-out (result 10 back to MainActivity).
 */
public class DialerPadActivity extends DialerFragmentListener {
    private static final String TAG = "DialerPadActivity";
    private static final String DIALER_FRAGMENT_TAG = "DialerFragment";
    private static final String CONTACTS_FRAGMENT_TAG = "ContactManagementFragment";
    /**
     * Request codes of the camera and image pickers, as in OnboardingFragment; 4 and 5 are taken
     * by the sign-in resolution and the notifyIntent requests.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GET_CONTENT = 2;
    private static final int REQUEST_OPEN_DOCUMENT = 3;
    /** Permission code of the storage request made before the camera starts. */
    private static final int PERMISSION_STORAGE = 4;

    /* Controllers
     ******************************************************************************************/

    DialerPadManager uiState;
    CurrentUserController currentUserController;
    ContactsManager contactsController;
    WearMessageSender messagesController;
    MessageManager dialerDataController;
    ChannelManager channelDataController;
    Broadcaster channelActionController;
    ChatListenerRegistry faceViewController;
    UploadManager groupsController;
    AudioPlayerController audioPlayerController;
    AudioRecorderController audioRecorderController;
    ConnectivityMonitor connectivityController;
    ColorPickerModel colorController;
    CallbackManager callbackManager;

    /* Screen parts
     ******************************************************************************************/

    DialerFragment dialerPadFragment;
    ContactManagementFragment contactsFragment;
    /** Null on phones. */
    TabletNavBarController tabletNavBar;
    TabletNavContentView tabletContentView;
    private boolean tabletListenersDetached;

    /* Listeners, registered between onResume and onPause
     ******************************************************************************************/

    private final DialerPadListener dialogNavigator = new DialogNavigator(this);
    private final UserListener userListener = new DialerPadListener2(this);
    private final ContactListListener contactsListener = new DialerPadContactsListener(this);
    private final UploadObserver groupsListener = new DialerPadEventListener(this);
    final DialerPadMessageListener messagesListener = new DialerPadMessageListener(this);
    private final MessageListenerAdapter dialerDataListener = new MessageSyncListener(this);
    private final ChatListener faceViewListener = new MessagePagerListener(this);
    private final ChannelEventListener channelListener = new DialogActions(this);
    private final ChannelRowListener channelActionListener = new ChatStatusListener(this);
    private final ConnectivityListener connectivityListener = new DialerPadConnectivityListener(this);
    private final ColorPickerListener colorListener = new DialerPadInputListener(this);
    private final PlayerCallbacks playerListener = new PlayerEventListener(this);
    private final FacebookAuthCallbacks socialListener = new DialerPadSocialListener(this);
    private final BroadcastReceiver userColorReceiver = new UserColorReceiver(this);

    /* State read and written by the helpers
     ******************************************************************************************/

    final Handler handler = new Handler();
    final Runnable nearRunnable = new BrightnessDimRunnable(this);
    final Runnable farRunnable = new BrightnessRestoreRunnable(this);
    boolean sensorWasNear = false;
    boolean nearPending = false;
    boolean farPending = false;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private boolean proximityRegistered = false;

    /** The activity is its own sync manager (SyncContactsView gets it the same way). */
    final DialerPadActivity syncManager = this;
    private boolean syncing = false;
    /** Set while a group is being created, so the group colour does not become the accent. */
    private boolean groupMode = false;

    UserData currentUser;
    int accentColor;
    FaceView currentPlayback;
    boolean isLocked = false;
    /** Set by loginToFacebook: the profile is fetched once the login succeeds. */
    boolean isPlaybackPaused = false;
    boolean shouldRefresh = false;
    private boolean resumed = false;
    /** Type (8 own photo, 16 group photo, 24 group avatar) of the picture being taken or picked. */
    private int pendingPhotoType;
    private String tempCameraFilePath;
    /** Shown over everything while the kill switch is on. */
    private GoodbyeView goodbyeView;

    /* Lifecycle
     ******************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiState = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        currentUserController = (CurrentUserController) CordApplication.getController("currentUserController");
        contactsController = (ContactsManager) CordApplication.getController("contactsController");
        messagesController = (WearMessageSender) CordApplication.getController("messagesController");
        dialerDataController = (MessageManager) CordApplication.getController("dialerDataController");
        channelDataController = (ChannelManager) CordApplication.getController("channelDataController");
        channelActionController = (Broadcaster) CordApplication.getController("channelActionController");
        faceViewController = (ChatListenerRegistry) CordApplication.getController("faceViewController");
        groupsController = (UploadManager) CordApplication.getController("groupsController");
        audioPlayerController = (AudioPlayerController) CordApplication.getController("audioPlayerController");
        audioRecorderController = (AudioRecorderController) CordApplication.getController("audioRecorderController");
        connectivityController = (ConnectivityMonitor) CordApplication.getController("connectivityController");
        colorController = (ColorPickerModel) CordApplication.getController("colorController");

        // Phones are locked to portrait, either way up.
        if (!CordApplication.isTablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        currentUser = currentUserController.getCurrentUser();
        accentColor = currentUserController.getUserColor();

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback(this));

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        // Tablets: every child of the root is a FrameLayout, as TabletNavBarController requires;
        // the nav bar and its tooltip are added on top of them.
        if (CordApplication.isTablet) {
            FrameLayout root = new FrameLayout(this);
            FrameLayout contentFrame = new FrameLayout(this);
            tabletContentView = new TabletNavContentView(this);
            contentFrame.addView(tabletContentView);
            root.addView(contentFrame);
            setContentView(root);
            tabletNavBar = new TabletNavBarController(this, root);
        }

        // The fragments live in the content frame; on recreation the fragment manager has
        // restored them already, so they are looked up by tag instead of added again.
        if (savedInstanceState == null) {
            dialerPadFragment = new DialerFragment();
            contactsFragment = new ContactManagementFragment();
            // Reordering lets the hide apply before the fragments are created, as on the
            // Android versions the app was written for: ContactManagementFragment.onCreate
            // reports its hidden state as the dialer's ready state.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                transaction.setReorderingAllowed(true);
            }
            transaction
                    .add(android.R.id.content, dialerPadFragment, DIALER_FRAGMENT_TAG)
                    .add(android.R.id.content, contactsFragment, CONTACTS_FRAGMENT_TAG)
                    .hide(contactsFragment)
                    .commit();
        } else {
            dialerPadFragment = (DialerFragment) getFragmentManager().findFragmentByTag(DIALER_FRAGMENT_TAG);
            contactsFragment = (ContactManagementFragment) getFragmentManager().findFragmentByTag(CONTACTS_FRAGMENT_TAG);
        }

        // The kill switch is asked for every time the main screen starts; until it answers, the
        // last stored answer applies.
        applyKillSwitch(isKillSwitchStored());
        uiState.requestConfig();
        // The user's contacts and groups are fetched each time the main screen starts.
        contactsController.syncContacts();
        // Push registration sends the device's token with the signed-in user's session.
        startService(new Intent(this, GCMRegistrationIntentService.class));

        // Started from a notification while the app was not running.
        if (savedInstanceState == null) {
            handleNotificationIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleNotificationIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        uiState.onUiStart();
        if (currentUserController != null) {
            currentUserController.getSessionManager().connect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiState.setKeyboardShown(false);
        if (currentUserController != null) {
            currentUserController.getSessionManager().disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Listeners are attached only between onResume and onPause, so callbacks never reach the
        // screen while it is paused.
        uiState.addListener(dialogNavigator);
        currentUserController.addListener(userListener);
        currentUserController.getAccountManager().addListener(socialListener);
        contactsController.addObserver(contactsListener);
        groupsController.addObserver(groupsListener);
        messagesController.addListener(messagesListener);
        dialerDataController.addListener(dialerDataListener);
        faceViewController.addListener(faceViewListener);
        channelDataController.addListener(channelListener);
        channelActionController.addListener(channelActionListener);
        connectivityController.addListener(connectivityListener);
        colorController.addListener(colorListener);
        audioPlayerController.addListener(playerListener);
        LocalBroadcastManager.getInstance(this).registerReceiver(userColorReceiver,
                new IntentFilter("welbebex.intent.action.COLOR_PICKED_EMERG"));
        // The tablet content view registers its listeners when it is built: they are attached
        // again only after a pause detached them, so none is registered twice.
        if (tabletContentView != null && tabletListenersDetached) {
            tabletContentView.attachListeners();
            tabletListenersDetached = false;
        }

        // Show the current connectivity at once; later changes arrive through the listener.
        if (connectivityController.isConnected()) {
            connectivityListener.onConnected();
        } else {
            connectivityListener.onDisconnected();
        }

        uiState.onUiResume();
        // The faces of the dialer come from the server each time the screen comes forward.
        dialerDataController.connect();

        // Callbacks and intents queued while the screen was in the background are replayed now
        // that the listeners are attached again.
        if (uiState.hasCallbacks()) {
            uiState.invokeCallbacks();
        }
        if (uiState.hasPendingIntent()) {
            uiState.launchPendingIntent();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        uiState.onUiPause();
        dialerDataController.markResumePending();
        uiState.removeListener(dialogNavigator);
        currentUserController.removeListener(userListener);
        currentUserController.getAccountManager().removeListener(socialListener);
        contactsController.removeObserver(contactsListener);
        groupsController.removeObserver(groupsListener);
        messagesController.removeListener(messagesListener);
        dialerDataController.removeListener(dialerDataListener);
        faceViewController.removeListener(faceViewListener);
        channelDataController.removeListener(channelListener);
        channelActionController.removeListener(channelActionListener);
        connectivityController.removeListener(connectivityListener);
        colorController.removeListener(colorListener);
        audioPlayerController.removeListener(playerListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userColorReceiver);
        if (tabletContentView != null) {
            tabletContentView.detachListeners();
            tabletListenersDetached = true;
        }
        releaseScreenOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(nearRunnable);
        handler.removeCallbacks(farRunnable);
        if (tabletNavBar != null) {
            tabletNavBar.unbindListeners();
        }
    }

    @Override
    public void onBackPressed() {
        // The contacts screen consumes the back press first; otherwise the dialer decides, and on
        // its main page that finishes the screen (and the app).
        if (contactsFragment != null && contactsFragment.isVisible()) {
            contactsFragment.handleBack();
        } else if (dialerPadFragment != null) {
            dialerPadFragment.handleBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // As in OnboardingSignupActivity: a grant runs the stored callback; a denial of codes 1
        // and 2 asks again, any other denial drops the callback.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ResultListener callback = uiState.takeCallback(requestCode);
            if (callback != null)
                callback.onComplete();
        } else if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (requestCode != 2 && requestCode != 1) {
                uiState.removeCallback(requestCode);
            } else {
                ResultListener callback = uiState.takeCallback(requestCode);
                uiState.registerNotification(permissions[0], requestCode, callback);
            }
        } else {
            uiState.removeCallback(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook login first.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
            case 5:
                currentUserController.getSessionManager().onActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    uiState.setMedia(null, false, tempCameraFilePath);
                    showPhotoPreview();
                }
                break;
            case REQUEST_GET_CONTENT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    uiState.setMedia(data.getData(), false, null);
                    showPhotoPreview();
                }
                break;
            case REQUEST_OPEN_DOCUMENT:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri uri = data.getData();
                    // keep access to the picked document
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    try {
                        getContentResolver().takePersistableUriPermission(uri, takeFlags);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    uiState.setMedia(uri, false, null);
                    showPhotoPreview();
                }
                break;
        }
    }

    /* Notifications
     ******************************************************************************************/

    /**
     * A notification tap brings the main screen forward; its type says what to reload so the
     * screen shows what the notification was about.
     */
    private void handleNotificationIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("notification_type")) {
            return;
        }
        int type = intent.getIntExtra("notification_type", 0);
        CordApplication.trackEvent("Notifications", "Opened " + type);
        switch (type) {
            case 10:
                // New messages from a user: reload the dialer's faces.
                dialerDataController.reloadMessages();
                break;
            case 11: {
                // A favorite, in a channel or from a user.
                String channelId = intent.getStringExtra("welbebex.intent.extra.CHANNEL_ID");
                if (!TextUtils.isEmpty(channelId)) {
                    channelDataController.loadChannelDetails(channelId);
                } else {
                    dialerDataController.reloadMessages();
                }
                break;
            }
            case 12:
            case 13: {
                // A friend joined or was added, or has a birthday.
                String userId = intent.getStringExtra("welbebex.intent.extra.NOTIFICATION_USER_ID");
                if (!TextUtils.isEmpty(userId)) {
                    contactsController.fetchProfile(userId);
                }
                contactsController.syncContacts();
                break;
            }
            case 18:
                // Reminder of new messages in several channels.
                channelDataController.reloadChannelData();
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 19:
            case 20:
            case 21: {
                String channelId = intent.getStringExtra("welbebex.intent.extra.CHANNEL_ID");
                if (!TextUtils.isEmpty(channelId)) {
                    channelDataController.loadChannelDetails(channelId);
                    handler.post(new ChannelOpenRunnable(this, channelId));
                }
                break;
            }
        }
    }

    /* Kill switch
     ******************************************************************************************/

    boolean isKillSwitchStored() {
        return getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE)
                .getBoolean("welbebex.co.sharedprefs.KILL_SWITCH", false);
    }

    /**
     * While the switch is on, the goodbye page lies over the whole window and takes every touch.
     */
    void applyKillSwitch(boolean active) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (active && goodbyeView == null) {
            goodbyeView = new GoodbyeView(this);
            decor.addView(goodbyeView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (!active && goodbyeView != null) {
            decor.removeView(goodbyeView);
            goodbyeView = null;
        }
    }

    /* SensorEventListener
     ******************************************************************************************/

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_PROXIMITY) {
            return;
        }
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        // Near dims the screen while a message plays; far restores it. A step already pending
        // is not posted twice.
        if (near) {
            handler.removeCallbacks(farRunnable);
            farPending = false;
            if (!sensorWasNear && !nearPending) {
                nearPending = true;
                handler.post(nearRunnable);
            }
        } else {
            handler.removeCallbacks(nearRunnable);
            nearPending = false;
            if (sensorWasNear && !farPending) {
                farPending = true;
                handler.postDelayed(farRunnable, 250);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * While a message plays the screen stays on and the proximity sensor dims it at the ear.
     */
    void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (proximitySensor != null && !proximityRegistered) {
            proximityRegistered = sensorManager.registerListener(this, proximitySensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    void releaseScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (proximityRegistered) {
            sensorManager.unregisterListener(this, proximitySensor);
            proximityRegistered = false;
        }
        // A dimmed screen is brought back now that nothing plays.
        if (sensorWasNear) {
            handler.removeCallbacks(farRunnable);
            handler.post(farRunnable);
        }
    }

    /* Recording and playback
     ******************************************************************************************/

    /**
     * The recorder plays the record sound first; the recording itself starts when the sound ends
     * (PlayerEventListener.onPlayProgress).
     */
    void startRecording(long timestamp) {
        audioRecorderController.startRecording(timestamp);
    }

    /**
     * Called on release: true keeps and sends the recording, false discards it.
     */
    void setRecordingEnabled(boolean enabled) {
        audioRecorderController.stopRecording(enabled);
    }

    boolean isRecording() {
        return uiState.isDialing();
    }

    /**
     * A recording without a face (the mic): the dialer is dimmed behind the recording bar.
     */
    void animateFaceFromBitmap() {
        if (dialerPadFragment != null) {
            dialerPadFragment.showDim();
        }
    }

    void animateContactFace(FaceView face) {
        face.expand();
    }

    void animateFaceIn(FaceView face) {
        face.expand();
    }

    void playMessage(FaceView face) {
        playFace(face, "Play");
    }

    void playChannelMessage(FaceView face) {
        playFace(face, "Play Channel");
    }

    void playMessageWithHistory(FaceView face) {
        playFace(face, "Play History");
    }

    void playMessageFromNotification(FaceView face) {
        playFace(face, "Play Notification");
    }

    /**
     * Plays the face's message file with the face's own start and stop animations.
     */
    private void playFace(FaceView face, String action) {
        ArrayList<welbebex.cord.callback2.TimestampHolder> callbacks = face.getPlaybackAnimationCallbacks();
        if (callbacks == null || face.getMessageData() == null) {
            return;
        }
        String path = face.getMessageData().getSubject();
        if (face.getMessageData().getSequence() != 0) {
            path = face.getMessageData().getThumbnail(face.getMessageData().getSequence());
        }
        currentPlayback = face;
        audioPlayerController.startRecording(callbacks, path);
        CordApplication.trackEvent("Messages", action);
        // A message from another user is marked read on the server, as a notification's play does.
        String from = face.getMessageData().getPreview();
        if (!TextUtils.isEmpty(from) && !from.equals(currentUserController.getCurrentUser().getCordKey())) {
            messagesController.deleteMessageRemote(face.getMessageData().getServerId());
        }
    }

    /**
     * Drops the cached dialer data, which is stale once a message was played or synced.
     */
    void clearCaches() {
        dialerDataController.clearDiskCache();
    }

    /* Refreshing
     ******************************************************************************************/

    void refreshViews() {
        reloadDialerData();
        contactsController.loadAllContacts();
    }

    void refreshIfActive() {
        if (resumed) {
            reloadDialerData();
        }
    }

    void refreshDialerPad() {
        contactsController.syncContacts();
    }

    void reloadDialerData() {
        dialerDataController.reloadMessages();
    }

    /* User and colour
     ******************************************************************************************/

    void setCurrentUser(UserData user) {
        currentUser = user;
        if (user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.getProfileUrl())) {
            accentColor = BitmapUtils.parseColor(user.getProfileUrl());
            applyAccentColor(accentColor);
        }
        if (contactsFragment != null) {
            contactsFragment.applyLoggedInUser(user);
        }
    }

    /**
     * The user's own colour: stored as the accent and shown.
     */
    void setAccentColor(int color) {
        accentColor = color;
        applyAccentColor(color);
    }

    /**
     * Shows a colour without storing it, e.g. a channel's; onRingStart puts the user's back.
     */
    void applyAccentColor(int color) {
        if (dialerPadFragment != null) {
            dialerPadFragment.updateUserColor(color);
        }
    }

    boolean isGroupMode() {
        return groupMode;
    }

    void setGroupMode(boolean groupMode) {
        this.groupMode = groupMode;
    }

    /**
     * Selection mode: the recipient sheet is open and its colour is shown.
     */
    boolean isSelectionMode() {
        return dialerPadFragment != null && dialerPadFragment.getRecipientSelectView() != null
                && dialerPadFragment.getRecipientSelectView().isOnscreen();
    }

    @Override
    public boolean isRecipientSelectShown() {
        return isSelectionMode();
    }

    boolean isContactsVisible() {
        return contactsFragment != null && contactsFragment.isVisible();
    }

    /* Log-out
     ******************************************************************************************/

    void onLogoutRequested() {
        logOut();
    }

    /**
     * Result 10 sends MainActivity back to onboarding.
     */
    void logOut() {
        currentUserController.logout();
        setResult(10);
        finish();
    }

    /* Messages to the user
     ******************************************************************************************/

    static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    void showToast(String text) {
        showToast(this, text);
    }

    static void logNetworkError(DialerPadActivity activity, VolleyError error) {
        activity.logNetworkError(error);
    }

    void logNetworkError(VolleyError error) {
        int status = error.networkResponse != null ? error.networkResponse.statusCode : -1;
        Log.e(TAG, "Network error, status " + status, error);
    }

    /* Sharing
     ******************************************************************************************/

    void sendSmsMessage(String body, String numbers) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + numbers));
        smsIntent.putExtra("sms_body", body);
        if (smsIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(smsIntent);
        }
    }

    void shareLinkMessage(String text, Intent shareIntent) {
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(welbebex.cord.R.string.app_name)));
    }

    /* Photos
     ******************************************************************************************/

    /**
     * Needs storage permission first; without it the request is registered and the camera starts
     * from IndexedAction once granted.
     */
    void takePicture(int type) {
        pendingPhotoType = type;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            uiState.registerNotification(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    PERMISSION_STORAGE, new IndexedAction(this, type));
            return;
        }
        File tempFile;
        try {
            File root = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp/");
            if (!root.exists() && !root.mkdir()) {
                tempFile = null;
            } else {
                tempFile = File.createTempFile("picture", ".jpg", root);
            }
            // The file only reserves a unique name; the camera app writes it.
            if (tempFile != null && !tempFile.delete()) {
                Log.e(TAG, "Couldn't delete temporary file...");
            }
        } catch (IOException e) {
            tempFile = null;
        }
        if (tempFile == null) {
            Toast.makeText(this, "Cannot take picture - not enough free space!", Toast.LENGTH_SHORT).show();
            return;
        }
        tempCameraFilePath = tempFile.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    void pickImage(int type) {
        pendingPhotoType = type;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Pick one!"), REQUEST_GET_CONTENT);
        } else {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_OPEN_DOCUMENT);
        }
    }

    /**
     * The picked photo is previewed where it was asked for: group photos (16) on the contacts
     * screen, the others on the dialer.
     */
    private void showPhotoPreview() {
        if (pendingPhotoType == 16) {
            if (contactsFragment != null) {
                contactsFragment.loadProfilePhoto(pendingPhotoType);
            }
        } else if (dialerPadFragment != null) {
            dialerPadFragment.updateUserPhoto(pendingPhotoType);
        }
    }

    /* Facebook
     ******************************************************************************************/

    void fetchFacebookProfile() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(token, new FacebookProfileCallback(this, token));
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public boolean isFacebookLoggedIn() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token != null && !token.isExpired();
    }

    @Override
    public void loginToFacebook() {
        // The profile is fetched once the login reports success (FacebookLoginCallback).
        isPlaybackPaused = true;
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "email", "user_birthday", "user_friends"));
    }

    @Override
    public void syncFacebookContacts() {
        currentUserController.getAccountManager().fetchFacebookFriends(
                AccessToken.getCurrentAccessToken(), socialListener);
    }

    /* DialerFragmentListener
     ******************************************************************************************/

    @Override
    public Cursor searchContacts(CharSequence term) {
        return contactsController.searchContacts(term, false);
    }

    @Override
    public void onSearchResults(ArrayList<String> ids, CursorHandler handler) {
        contactsController.updateContacts(ids, handler);
    }

    /**
     * Contacts deselected in the sync list are removed from the user's contacts.
     */
    @Override
    public void onRecipientsSelected(ArrayList<String> recipientIds) {
        ArrayList<Long> ids = new ArrayList<>();
        for (String id : recipientIds) {
            ids.add(Long.parseLong(id));
        }
        contactsController.uploadContactIds(ids, null);
        finishSync();
    }

    @Override
    public void startContactSync() {
        // As the onboarding's Google button: friends when connected, else sign in; the main
        // screen's flag makes the sign-in load friends instead of signing up.
        uiState.setKeyboardShown(true);
        if (currentUserController.getSessionManager().isConnected()) {
            currentUserController.getSessionManager().fetchGoogleFriends();
        } else {
            currentUserController.getSessionManager().signIn();
        }
    }

    /**
     * Asks for the new group's name; onTextEntered receives it.
     */
    @Override
    public void refreshContacts() {
        new TextEntryDialog().show(getFragmentManager(), "GroupNameTextEntryDialogFragment");
    }

    @Override
    public void onTextEntered(String entryText) {
        groupMode = true;
        if (contactsFragment != null) {
            contactsFragment.setGroupFilter(entryText);
        }
        handler.post(new HideKeyboardRunnable(this));
    }

    @Override
    public void onDone() {
        handler.post(new HideKeyboardRunnable(this));
    }

    /**
     * Leaving the contacts screen: back to the dialer.
     */
    @Override
    public void onContactDetailClosed() {
        if (contactsFragment != null && contactsFragment.isVisible()
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * The contacts screen chose Facebook as the source (showSourcePicker): sync its friends.
     */
    @Override
    public void onDimTapped() {
        syncFacebookContacts();
    }

    /**
     * The invite button of the source selector: share an invite to the app.
     */
    @Override
    public void onInviteClosed() {
        Intent inviteIntent = new Intent();
        inviteIntent.setAction(Intent.ACTION_SEND);
        String userName = currentUserController.getCurrentUser().getUserKey();
        String websiteURL = "http://invite.example";
        inviteIntent.putExtra(Intent.EXTRA_TEXT,
                String.format(getResources().getString(welbebex.cord.R.string.text_invite_message_body),
                        userName, websiteURL));
        inviteIntent.setType("text/plain");
        startActivity(inviteIntent);
    }

    /* ui.contacts.SyncManager
     ******************************************************************************************/

    @Override
    public void syncContacts(ArrayList<String> ids, int contactSource) {
        showSyncProgress();
        new IdParseTask(this, contactSource).execute(ids);
    }

    @Override
    public void refreshSyncState() {
        SharedPreferences prefs = getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        if (contactsFragment != null) {
            contactsFragment.setAddressBookSyncState(
                    prefs.getBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_ADDRESS_BOOK", false) ? 2 : 0);
            contactsFragment.setFacebookSyncState(
                    prefs.getBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_FACEBOOK", false) ? 2 : 0);
            contactsFragment.setGoogleSyncState(
                    prefs.getBoolean("welbebex.co.sharedprefs.KEY_HAS_SYNCED_GOOGLE_PLUS", false) ? 2 : 0);
        }
    }

    @Override
    public boolean isSyncing() {
        return syncing;
    }

    @Override
    public void showSyncProgress() {
        syncing = true;
    }

    @Override
    public void hideSyncProgress() {
        syncing = false;
    }

    @Override
    public void finishSync() {
        hideSyncProgress();
        refreshSyncState();
        contactsController.syncContacts();
    }
}
