/*
 * Keeps the watch's copy of the signed-in user, taken from a Wearable data item at the
 * "/wearCurrentUser" path. Construction starts a one-time fetch of that item from the remote node,
 * then subscribes to the HandheldController for later changes and deletions. Each update stores
 * the nested "currentUser" DataMap, sets a logged-in flag in shared preferences and notifies
 * registered listeners. A deletion clears the map, sets the flag to false and sends a removal
 * notice. Because the flag is persisted, isUserLoggedIn can answer true before the asynchronous
 * fetch has returned.
 */
package welbebex.cord.currentUser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import welbebex.cord.CordWearApplication;
import welbebex.cord.callback.BasicCallbackW;
import welbebex.cord.dependencyManager.DependencyBaseInterface;
import welbebex.cord.handheld.HandheldController;
import welbebex.cord.wearURI.WearUriController;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CurrentUserControllerW implements DependencyBaseInterface {

    private static final String LOG_TAG = "CurrentUserController";
    /**
     * Key under which the user's own DataMap sits inside the data item's top-level DataMap.
     */
    public static final String WEAR_CURRENTUSER_DATAMAP_KEY = "currentUser";
    /**
     * Path used both to build the fetch URI and to filter change events; the two must match
     * exactly.
     */
    public static final String WEAR_CURRENTUSER_DATA_PATH = "/wearCurrentUser";

    private Context context;
    private SharedPreferences sharedPreferences;

    private HandheldController handheldController;
    /**
     * Null until a fetch result or change event delivers a user, and reset to null when the item
     * is deleted.
     */
    private DataMap currentUserDataMap;

    /**
     * A LinkedHashSet notifies listeners in registration order and ignores a listener added twice.
     */
    private Set<CurrentUserControllerListener> currentUserControllerListeners;

    public CurrentUserControllerW(Context context, HandheldController handheldController) {
        this.context = context;
        this.handheldController = handheldController;
        this.currentUserControllerListeners = new LinkedHashSet<>();

        this.sharedPreferences =
                context.getSharedPreferences("welbebex.co.sharedprefs", Context.MODE_PRIVATE);
        // The fetch only starts here and its result arrives later through callbacks, so
        // getCurrentUserDataMap can still return null right after construction.
        fetchCurrentUserDataMap();
        registerListeners();
    }

    private void registerListeners() {
        handheldController.addListener(handheldControllerListener);
    }

    public int getUserColor() {
        return (currentUserDataMap != null) ? currentUserDataMap.getInt("color_hex") : -1;
    }

    public boolean isUserLoggedIn() {
        // The persisted flag keeps the last known state across restarts, so this can be true while
        // the in-memory map is still null.
        return (currentUserDataMap != null) || sharedPreferences.getBoolean("welbebex.co.sharedprefs.KEY_LOGGED_IN", false);
    }

    public void fetchCurrentUserDataMap() {
        WearUriController.fetchRemoteNodeId(new BasicCallbackW() {
            @Override
            public void fire(String remoteNodeID) {
                // With no remote node id nothing is fetched, and the map and flag keep their
                // current values.
                if (remoteNodeID != null) {
                    Uri uri =
                            new Uri.Builder()
                                    .scheme("wear")
                                    .authority(remoteNodeID)
                                    .path(WEAR_CURRENTUSER_DATA_PATH)
                                    .build();

                    PendingResult<DataApi.DataItemResult> results =
                            Wearable.DataApi.getDataItem(CordWearApplication.getGoogleApiClient(), uri);

                    results.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
                        @Override
                        public void onResult(DataApi.DataItemResult dataItemResult) {
                            // If the item has not been published there is no result, so the state
                            // is left untouched and no listener is called.
                            if (dataItemResult != null && dataItemResult.getDataItem() != null) {
                                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItemResult.getDataItem());
                                DataMap dataMap = dataMapItem.getDataMap();
                                currentUserDataMap = dataMap.getDataMap(WEAR_CURRENTUSER_DATAMAP_KEY);

                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("welbebex.co.sharedprefs.KEY_LOGGED_IN", true);
                                editor.apply();

                                notifyOnCurrentUserUpdated(currentUserDataMap);
                            }
                        }
                    });
                }
            }
        });
    }

    public DataMap getCurrentUserDataMap() {
        return currentUserDataMap;
    }

    /**
     * As a field initializer this runs before the constructor body, so it is already non-null when
     * registerListeners hands it to the HandheldController.
     */
    private HandheldController.HandheldControllerListener handheldControllerListener = new HandheldController.HandheldControllerListener() {
        @Override
        public void onDataChanged(List<DataEvent> events) {
            for (DataEvent event : events) {
                DataItem item = event.getDataItem();
                // Events for any other path are skipped, and so are event types other than changed
                // and deleted.
                if (item.getUri().getPath().compareTo(WEAR_CURRENTUSER_DATA_PATH) == 0) {
                    if (event.getType() == DataEvent.TYPE_CHANGED) {
                        DataMapItem dataMapItem = DataMapItem.fromDataItem(item);
                        DataMap dataMap = dataMapItem.getDataMap();
                        currentUserDataMap = dataMap.getDataMap(WEAR_CURRENTUSER_DATAMAP_KEY);

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("welbebex.co.sharedprefs.KEY_LOGGED_IN", true);
                        editor.apply();

                        notifyOnCurrentUserUpdated(currentUserDataMap);
                    } else if (event.getType() == DataEvent.TYPE_DELETED) {
                        // Clearing both the map and the flag makes isUserLoggedIn return false
                        // until a new item arrives.
                        currentUserDataMap = null;

                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("welbebex.co.sharedprefs.KEY_LOGGED_IN", false);
                        editor.apply();

                        notifyOnCurrentUserRemoved();
                    }
                }
            }
        }
    };

    public void addListener(CurrentUserControllerListener listenerToRegister) {
        currentUserControllerListeners.add(listenerToRegister);
    }

    public void removeListener(CurrentUserControllerListener listenerToRemove) {
        currentUserControllerListeners.remove(listenerToRemove);
    }

    public void notifyOnCurrentUserRemoved() {
        for (CurrentUserControllerListener listener : currentUserControllerListeners) {
            listener.onCurrentUserRemoved();
        }
    }

    public void notifyOnCurrentUserUpdated(DataMap currentUserDataMap) {
        for (CurrentUserControllerListener listener : currentUserControllerListeners) {
            listener.onCurrentUserUpdated(currentUserDataMap);
        }
    }

    /**
     * The methods are empty defaults, so a subclass overrides only the event it cares about.
     */
    public static abstract class CurrentUserControllerListener {
        public void onCurrentUserUpdated(DataMap currentUserDataMap) {}
        public void onCurrentUserRemoved() {}
    }
}
