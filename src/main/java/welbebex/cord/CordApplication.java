/*
 * Sets up process-wide state when the app process starts and exposes it through static fields and
 * methods. onCreate records screen traits (tablet, landscape, display metrics), copies
 * configuration strings into AppConfig and ApiParser, creates a Volley request queue, builds the
 * controllers, opens a disk cache and finally creates the analytics tracker. Controllers live both
 * in static fields and in a string-keyed map that activities, services and receivers read through
 * getController. The request queue, cache, tracker and controllers are usable only once onCreate
 * has passed the step that creates each of them.
 */
package welbebex.cord;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.Log;

import io.fabric.sdk.android.Fabric;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import welbebex.cord.account.CurrentUserController;
import welbebex.cord.account.UserListener;
import welbebex.cord.api.ApiParser;
import welbebex.cord.audio2.AudioPlayerController;
import welbebex.cord.audio2.AudioRecorderController;
import welbebex.cord.channels.Broadcaster;
import welbebex.cord.channels.ChannelManager;
import welbebex.cord.config.AppConfig;
import welbebex.cord.connectivity.ConnectivityMonitor;
import welbebex.cord.contacts2.ContactsManager;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.dialerPad.DialerPadManager;
import welbebex.cord.groups.UploadManager;
import welbebex.cord.imageload.NotificationHelper;
import welbebex.cord.messagecache.MessageCacheManager;
import welbebex.cord.messaging.MessageManager;
import welbebex.cord.messaging.MessageManager2;
import welbebex.cord.messaging.SyncManager;
import welbebex.cord.messaging.WearMessageSender;
import welbebex.cord.onboarding.OnboardingStateNotifier;
import welbebex.cord.selection.SignedUrlCache;
import welbebex.cord.ui.ChatListenerRegistry;
import welbebex.cord.ui.ColorPickerModel;
import welbebex.cord.ui.ViewDimens;
import welbebex.cord.util2.FontUtils;
import welbebex.cord.wear.ContactsSyncManager;
import welbebex.cord.wear.WearConnectivityManager;
import welbebex.cord.wear.WearController;
import welbebex.cord.wear.WearCurrentUserController;
import welbebex.cord.wear.WearMessageController;
import welbebex.cord.wear.WearNotificationManager;

import java.io.File;
import java.util.HashMap;

public class CordApplication extends Application {

    private static String logTag = CordApplication.class
            .getSimpleName();

    /**
     * Serializes getCacheEntry and putCacheEntry against each other, so a read and a write from
     * different threads never run on the cache at the same time.
     */
    private static final Object diskCacheLock = new Object();
    public static boolean hockeyEnabled = false; // set in onCreate
    // OAuth client id from resources
    public static String oauthClientId = null; // set in onCreate
    /**
     * True only when onCreate finds a screen size class of large or above that is not a long
     * screen; it is set once and not recomputed on configuration changes.
     */
    public static boolean isTablet = false;

    /**
     * Tracks the current orientation; onCreate can only set it to true, while
     * onConfigurationChanged sets it either way after each change.
     */
    public static boolean isLandscape = false;

    public static float density;
    /**
     * Replaced with fresh metrics by onConfigurationChanged, while density keeps the value taken
     * in onCreate.
     */
    public static DisplayMetrics displayMetrics;

    /**
     * Registry of every controller built in initControllers, each stored under a key equal to its
     * field name; values are typed as UploadSink, so callers cast to the concrete class they
     * expect.
     */
    private static HashMap<String, UploadSink> controllerMap = new HashMap<String, UploadSink>();
    /**
     * Filled only by initAnalytics at the end of onCreate and read through the synchronized
     * getTracker.
     */
    private static HashMap<TrackerId, com.google.android.gms.analytics.Tracker> trackers =
            new HashMap<TrackerId, com.google.android.gms.analytics.Tracker>();

    /**
     * Returns null for an id that has no tracker, which includes APP_TRACKER before initAnalytics
     * has run.
     */
    public static synchronized com.google.android.gms.analytics.Tracker getTracker(TrackerId trackerId) {
        return trackers.get(trackerId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crash reporting is started before any other setup, so failures in the later steps of
        // onCreate can be reported.
        Fabric.with(this, new com.crashlytics.android.Crashlytics());

        Configuration configuration = getResources().getConfiguration();
        // Keeps only the size bits of screenLayout (small, normal, large or xlarge) so the value
        // can be compared with the SCREENLAYOUT_SIZE constants.
        screenLayoutSize =configuration.screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;

        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());

        // Tablet test: the size class must be at least large and the screen must not be long; for
        // example a large screen flagged long stays a phone, while a large non-long screen sets
        // isTablet.
        boolean longScreen = ((configuration.screenLayout & Configuration.SCREENLAYOUT_LONG_MASK)
                == Configuration.SCREENLAYOUT_LONG_YES);
        if (screenLayoutSize >= Configuration.SCREENLAYOUT_SIZE_LARGE  && !longScreen) {
            isTablet = true;
        }

        displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;

        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        }

        // Read @bool/enable_hockey; the flag is also handed to analytics.
        hockeyEnabled = getResources().getBoolean(R.bool.enable_hockey);

        // Read OAuth ClientId from @string/oauth_client_id
        oauthClientId = getResources().getString(R.string.oauth_client_id);

        // Read Url_prefix like from -> @string/url_prefix
        AppConfig.baseUrl = getResources().getString(R.string.url_prefix);
        AppConfig.outsideUrlPrefix = getResources().getString(R.string.outside_url_prefix);
        AppConfig.environment = getResources().getString(R.string.channel_creation_type);

        initUiResources();

        // Send to user for the Api parser
        ApiParser.setToFormat(getResources().getString(R.string.send_to_user));

        // Set up the request queue.
        requestQueue = Volley.newRequestQueue(this);

        // Runs after the request queue exists but before the disk cache and tracker exist, so code
        // run while controllers are built can use getRequestQueue, but getCacheEntry and
        // putCacheEntry would find no cache and the track methods send nothing yet.
        initControllers();

        // Init the disk cache.
        File cacheDir = getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable; the app's internal
        // cache directory is used instead.
        if (cacheDir == null) {
            Log.w("DiskCache","Can't find External Cache Dir, switching to application specific cache directory");
            cacheDir = getCacheDir();
        }

        // Entries go in a faces subfolder, created together with any missing parent directories
        // when absent.
        File disk_cache = new File(cacheDir, "faces");
        if (!disk_cache.exists()) {
            disk_cache.mkdirs();
        }

        // Capped at 1024 * 1024 * 24 = 25,165,824 bytes (24 MiB); Volley's DiskBasedCache prunes
        // older entries once a put would pass this limit.
        diskCache = new DiskBasedCache(disk_cache,
                1024 * 1024 * 24);
        // Loads the headers of entries already on disk from earlier runs so they can be served by
        // get.
        diskCache.initialize();

        initAnalytics();
    }

    private void initAnalytics() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance((Context) this);

        // With dry run on, hits are built but not sent, so a true hockey flag keeps analytics data
        // from being reported.
        analytics.setDryRun(hockeyEnabled);

        // Configured from the app_tracker XML resource and stored under APP_TRACKER, the only id
        // trackEvent and trackScreen look up.
        com.google.android.gms.analytics.Tracker tracker = analytics.newTracker(R.xml.app_tracker);
        trackers.put(TrackerId.APP_TRACKER, tracker);
    }

    private void initUiResources() {
        ViewDimens.initDimensions(getResources());
        FontUtils.loadTypeface(getApplicationContext());
    }

    /**
     * Sends one event hit with the given category and action, or does nothing while the app
     * tracker does not exist.
     */
    public static void trackEvent(String category, String action) {
        com.google.android.gms.analytics.Tracker tracker = getTracker(TrackerId.APP_TRACKER);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).build());
        }
    }

    /**
     * The screen name is set on the shared tracker itself, so this hit and later hits from the
     * same tracker carry it until another name is set.
     */
    public static void trackScreen(String name) {
        com.google.android.gms.analytics.Tracker tracker = getTracker(TrackerId.APP_TRACKER);
        if (tracker != null) {
            tracker.setScreenName(name);
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Each controller below is created once in initControllers and kept for the life of the
     * process; the same instances are also stored in controllerMap.
     */
    private static DialerPadManager dialerPadApplicationController;
    private static OnboardingStateNotifier onboardingStateController;
    private static ConnectivityMonitor connectivityController;
    private static SignedUrlCache signedUrlManager;
    private static CurrentUserController currentUserController;
    private static WearNotificationManager wearNotificationsController;
    private static MessageManager2 favoritesDataController;
    private static MessageManager dialerDataController;
    private static SyncManager activityDataController;
    private static UploadManager groupsController;
    private static ContactsManager contactsController;
    private static NotificationHelper notificationsController;
    private static WearMessageController wearMessageController;
    private static WearController wearController;
    private static WearMessageSender messagesController;
    private static AudioPlayerController audioPlayerController;
    private static AudioRecorderController audioRecorderController;
    private static ChatListenerRegistry faceViewController;
    private static WearCurrentUserController wearCurrentUserController;
    private static WearConnectivityManager wearConnectivityController;
    private static ColorPickerModel colorController;
    private static ContactsSyncManager wearContactsController;
    private static MessageCacheManager socialActivityController;
    private static com.android.volley.RequestQueue requestQueue;
    private static DiskBasedCache diskCache;
    private static ChannelManager channelDataController;
    private static Broadcaster channelActionController;

    /**
     * Built when the instance is constructed, before onCreate, so it is ready to be registered
     * with currentUserController in initControllers.
     */
    private UserListener currentUserListener = new AnalyticsUserListener(this);

    /**
     * Size-class bits of the screen layout, assigned in onCreate and not updated afterwards.
     */
    public int screenLayoutSize;

    /**
     * Initializes all the controllers in the required order and registers each one under its key.
     */
    private void initControllers() {
        onboardingStateController = new OnboardingStateNotifier();
        controllerMap.put("onboardingStateController", onboardingStateController);

        // Built early because most later controllers take it as a constructor argument.
        connectivityController = new ConnectivityMonitor(this);
        controllerMap.put("connectivityController", connectivityController);

        signedUrlManager = new SignedUrlCache(this, connectivityController);
        controllerMap.put("signedUrlManager", signedUrlManager);

        colorController = new ColorPickerModel();
        controllerMap.put("colorController", colorController);

        // Needs connectivityController and signedUrlManager, both built above; the analytics
        // listener is attached straight away so it sees every later user change.
        currentUserController = new CurrentUserController(this, connectivityController, signedUrlManager);
        currentUserController.addListener(currentUserListener);
        controllerMap.put("currentUserController", currentUserController);

        notificationsController = new NotificationHelper(this);
        controllerMap.put("notificationsController", notificationsController);

        // Must exist before the contacts and message managers below, which all receive it.
        messagesController = new WearMessageSender(this, connectivityController);
        controllerMap.put("messagesController", messagesController);

        audioPlayerController = new AudioPlayerController(this, currentUserController);
        controllerMap.put("audioPlayerController", audioPlayerController);

        contactsController = new ContactsManager(this, connectivityController, currentUserController, messagesController);
        controllerMap.put("contactsController", contactsController);

        groupsController = new UploadManager(this, connectivityController, signedUrlManager, currentUserController);
        controllerMap.put("groupsController", groupsController);

        // This and the next two managers take the same five dependencies, so
        // notificationsController and messagesController must already be built.
        dialerDataController = new MessageManager(this, currentUserController, connectivityController,
                messagesController, notificationsController);
        controllerMap.put("dialerDataController", dialerDataController);

        activityDataController = new SyncManager(this, currentUserController, connectivityController,
                messagesController, notificationsController);
        controllerMap.put("activityDataController", activityDataController);

        favoritesDataController = new MessageManager2(this, currentUserController, connectivityController,
                messagesController, notificationsController);
        controllerMap.put("favoritesDataController", favoritesDataController);

        // Built after currentUserController and contactsController so it can be set as permission
        // requester on the session store, the account manager and the contacts manager.
        dialerPadApplicationController = new DialerPadManager(this);
        currentUserController.getSessionStore().setPermissionRequester(dialerPadApplicationController);
        currentUserController.getAccountManager().setPermissionRequester(dialerPadApplicationController);
        controllerMap.put("dialerPadApplicationController", dialerPadApplicationController);

        contactsController.setPermissionRequester(dialerPadApplicationController);

        wearController = new WearController(this);
        controllerMap.put("wearController", wearController);

        // Set before ContactsSyncManager is built, which receives both dialerDataController
        // and wearController.
        dialerDataController.setWearDevice(wearController);
        wearContactsController = new ContactsSyncManager(this, wearController,
                contactsController, dialerDataController, currentUserController);
        controllerMap.put("wearContactsController", wearContactsController);


        wearCurrentUserController = new WearCurrentUserController(this, wearController,
                currentUserController);
        controllerMap.put("wearCurrentUserController", wearCurrentUserController);

        // Depends on six earlier controllers, among them audioPlayerController and
        // dialerDataController, so it has to stay below all of them.
        wearNotificationsController = new WearNotificationManager(this, wearController,
                notificationsController, audioPlayerController, messagesController,
                currentUserController, dialerDataController);
        controllerMap.put("wearNotificationsController", wearNotificationsController);

        wearMessageController = new WearMessageController(this, wearController,
                messagesController);
        controllerMap.put("wearMessageController", wearMessageController);

        wearConnectivityController = new WearConnectivityManager(this, wearController,
                connectivityController);
        controllerMap.put("wearConnectivityController", wearConnectivityController);

        faceViewController = new ChatListenerRegistry(this);
        controllerMap.put("faceViewController", faceViewController);

        channelDataController = new ChannelManager(this);
        controllerMap.put("channelDataController", channelDataController);
        // colorController was built before any channel data existed, so its link to
        // channelDataController is supplied here once that controller is registered.
        colorController.setChannelData(channelDataController);

        channelActionController = new Broadcaster();
        controllerMap.put("channelActionController", channelActionController);

        audioRecorderController = new AudioRecorderController(this);
        controllerMap.put("audioRecorderController", audioRecorderController);

        socialActivityController = new MessageCacheManager(this);
        controllerMap.put("socialActivityController" , socialActivityController);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Unlike onCreate, this also clears the flag when the device turns back to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
        } else {
            isLandscape = false;
        }

        displayMetrics = getResources().getDisplayMetrics();
    }

    public static com.android.volley.RequestQueue getRequestQueue() {
        return requestQueue;
    }
    /**
     * diskCache is null until onCreate creates it, so this must not be called before that point.
     */
    public static com.android.volley.Cache.Entry getCacheEntry(String key) {
        synchronized (diskCacheLock) {
            return diskCache.get(key);
        }
    }
    /**
     * Uses the same lock as getCacheEntry, so a put never overlaps a get.
     */
    public static void putCacheEntry(String key, com.android.volley.Cache.Entry cacheEntry) {
        synchronized (diskCacheLock) {
            diskCache.put(key, cacheEntry);
        }
    }
    public CurrentUserController getCurrentUserController() {
        return currentUserController;
    }


    /**
     * Returns the controller registered under the exact, case-sensitive key, or null after logging
     * the key and the map size when none is registered.
     */
    public static UploadSink getController(String key) {
        UploadSink uploadSink = null;
        if (controllerMap.containsKey(key)) {
            uploadSink = controllerMap.get(key);

        } else {
            Log.e(logTag, "getControllerAtKey(): invalid controller request with key:" + key +" .... controllerHashMap SIZE:"+controllerMap.size() );
        }
        return uploadSink;
    }
    public int getScreenLayoutSize() {return screenLayoutSize;}

}
