/*
 * Sets up process-wide state for the watch app when the application is created. It reads the
 * display metrics and density, and turns ratio resources into pixel sizes held in the static
 * dimensions class. It then builds and connects a Wearable API client and creates the controllers.
 * Each controller is stored both in a static field and in a map under a string key, and activities
 * fetch controllers through getControllerAtKey. Application.onCreate runs before any activity in
 * the process is created, so the map is filled before an activity's onCreate looks a controller
 * up.
 */
package welbebex.cord;

import android.app.Application;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.audio.AudioPlayerControllerW;
import welbebex.cord.connectivity.ConnectivityControllerW;
import welbebex.cord.contacts.ContactsControllerW;
import welbebex.cord.currentUser.CurrentUserControllerW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.dependencyManager.DependencyManagerInterface;
import welbebex.cord.handheld.HandheldController;
import welbebex.cord.message.MessageController;
import welbebex.cord.notifications.NotificationsControllerW;
import welbebex.cord.shapeWear.ShapeWearController;

import java.util.HashMap;

public class CordWearApplication extends Application implements DependencyManagerInterface {

    private static String LOG_TAG = "CordWearApplication";
    public int layoutSize;

    /**
     * Held statically so getGoogleApiClient returns the same client to every caller; it is null
     * until initializeGoogleApiClient has run.
     */
    private static GoogleApiClient googleApiClient;

    // Contains references to all the small controllers
    private static ConnectivityControllerW connectivityController;
    private static ContactsControllerW contactsController;
    private static CurrentUserControllerW currentUserController;
    private static NotificationsControllerW notificationsController;
    private static MessageController messageController;
    private static AudioPlayerControllerW audioPlayerControllerW;

    private static HandheldController handheldController;

    public static boolean isTablet = false;
    public static boolean isLandscape = false;

    // Stores references to all controllers and is used in getControllerAtKey().
    private static HashMap<String, DependencyBaseInterface> controllerHashMap = new HashMap<>();

    public static ShapeWearController.ScreenShape screenShape;

    public static float screen_scale;
    public static DisplayMetrics displayMetrics;

    /**
     * Pixel sizes are set once by initializeResources. Each one is a screen-width ratio resource
     * multiplied by the display width in pixels.
     */
    public static class dimensions {
        public static int largeCircleDiameter;
        public static int largeCirclePadding;
        public static int smallCircleDiameter;
        public static int smallCirclePadding;
        public static int listCircleDiameter;
    }

    /**
     * Order matters here: displayMetrics must be set before initializeResources multiplies by its
     * width, and the controllers are created last.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        getResources().getConfiguration();
        displayMetrics = getResources().getDisplayMetrics();
        screen_scale = displayMetrics.density;

        initializeResources();
        initializeGoogleApiClient();

        initializeAllControllers();
    }

    private void setupSharedDimensions() {
    }

    private void initializeAllControllers() {

        // handheldController comes first: the other controllers are built with it.
        handheldController = new HandheldController(this);
        controllerHashMap.put("handheldController", handheldController);

        connectivityController = new ConnectivityControllerW(this, handheldController);
        controllerHashMap.put("connectivityController", connectivityController);

        contactsController = new ContactsControllerW(this, handheldController);
        controllerHashMap.put("contactsController", contactsController);

        currentUserController = new CurrentUserControllerW(this, handheldController);
        controllerHashMap.put("currentUserController", currentUserController);

        notificationsController = new NotificationsControllerW(this, handheldController);
        controllerHashMap.put("notificationsController", notificationsController);

        messageController = new MessageController(this, handheldController);
        controllerHashMap.put("messageController", messageController);

        // Unlike the controllers above, the audio player controller takes only the context. Its
        // map key is audioPlayerController, without the W of the field name.
        audioPlayerControllerW = new AudioPlayerControllerW(this);
        controllerHashMap.put("audioPlayerController", audioPlayerControllerW);

    }

    // Converts the screen ratio dimens into pixel sizes based on the screen width.
    private void initializeResources() {
        // One TypedValue is reused for every lookup. Passing true resolves resource references, so
        // getFloat reads the final ratio.
        TypedValue value = new TypedValue();
        getResources().getValue(R.dimen.large_circle_to_screen_ratio, value, true);

        // The cast truncates toward zero: a ratio of 0.33 on a 320 px wide screen gives 105.6,
        // which is stored as 105.
        CordWearApplication.dimensions.largeCircleDiameter =
                (int) (value.getFloat() * displayMetrics.widthPixels);
        getResources().getValue(R.dimen.large_circle_padding_to_screen_ratio, value, true);
        CordWearApplication.dimensions.largeCirclePadding =
                (int) (value.getFloat() * displayMetrics.widthPixels);
        getResources().getValue(R.dimen.small_circle_to_screen_ratio, value, true);
        CordWearApplication.dimensions.smallCircleDiameter =
                (int) (value.getFloat() * displayMetrics.widthPixels);
        getResources().getValue(R.dimen.small_circle_padding_to_screen_ratio, value, true);
        CordWearApplication.dimensions.smallCirclePadding =
                (int) (value.getFloat() * displayMetrics.widthPixels);
        getResources().getValue(R.dimen.list_circle_to_screen_ratio, value, true);
        CordWearApplication.dimensions.listCircleDiameter =
                (int) (value.getFloat() * displayMetrics.widthPixels);
    }

    private void initializeGoogleApiClient() {

        // The client is built with the Wearable API and connect is started at once. connect
        // returns before the connection exists, and the outcome arrives through the callbacks
        // registered here.
        googleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                }

                @Override
                public void onConnectionSuspended(int cause) {
                }
            })
            .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                }
            })
            .addApi(Wearable.API)
            .build();

        googleApiClient.connect();
    }

    // Get access to a controller given its hashmap key.
    public static DependencyBaseInterface getControllerAtKey(String atKey) {
        // An unknown key is logged along with the current map size and yields null. Callers that
        // cast the result and call methods on it therefore need the key to match one of the
        // strings used in initializeAllControllers.
        if (controllerHashMap.containsKey(atKey)) {
            return controllerHashMap.get(atKey);
        }
        Log.e(LOG_TAG, "getControllerAtKey(): invalid controller request with key:" + atKey
                + " .... controllerHashMap SIZE:" + controllerHashMap.size());
        return null;
    }

    public static GoogleApiClient getGoogleApiClient() {
        return googleApiClient;
    }
}
