/*
 * Receives Wearable data and message events on the watch and forwards them to the shared
 * HandheldController, which passes them to its listeners. After every data change and every peer
 * connection, it tells the handheld whether this watch has audio output. It does so by sending
 * "true" or "false" on the speaker capability path. When a peer connects and no user is logged in,
 * it first asks for the current user data.
 */
package welbebex.cord.handheld;

import android.content.BroadcastReceiver;
import android.content.pm.PackageManager;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

import welbebex.cord.CordWearApplication;
import welbebex.cord.currentUser.CurrentUserControllerW;

import java.util.List;

public class HandheldListenerService extends WearableListenerService {
    private static final String LOG_TAG = "handheldListenerService";

    public static final String WEAR_SPEAKER_CAPABILITY_PATH = "/wearCapability/speaker";

    private HandheldController handheldController;
    private CurrentUserControllerW currentUserController;
    private BroadcastReceiver playbackReceiver;

    @Override
    public void onCreate() {
        super.onCreate();

        handheldController = (HandheldController) CordWearApplication.getControllerAtKey("handheldController");
        currentUserController = (CurrentUserControllerW) CordWearApplication.getControllerAtKey("currentUserController");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {

        // Freezing copies the events out of the buffer, so they stay valid after the close below
        // and can be handed to listeners.
        final List<DataEvent> events = FreezableUtils.freezeIterable(dataEvents);

        // the events are frozen, so the buffer can be released
        dataEvents.close();

        handheldController.notifyOnDataChanged(events);

        // The capability is resent on every data change, not only when a peer connects.
        notifyHandheldOfSpeakerCapability();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        handheldController.notifyOnMessageReceived(messageEvent);
    }

    @Override
    public void onPeerConnected(Node peer) {
        //refresh the current user if it is not set.
        if (currentUserController != null && !currentUserController.isUserLoggedIn()) {
            // Fetches only when no user is logged in, so an existing user is not reloaded on every
            // connection.
            currentUserController.fetchCurrentUserDataMap();
        }

        notifyHandheldOfSpeakerCapability();
    }

    public void notifyHandheldOfSpeakerCapability() {
        // FEATURE_AUDIO_OUTPUT decides the payload: the text of the boolean, encoded with the
        // default charset.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_AUDIO_OUTPUT)){
            //this device has speaker capability so notify the connected device that this device can play messages.
            handheldController.sendMessageToHandheld(WEAR_SPEAKER_CAPABILITY_PATH, String.valueOf(true).getBytes());
        } else {
            //notify the connected device that this device cannot play messages.
            handheldController.sendMessageToHandheld(WEAR_SPEAKER_CAPABILITY_PATH, String.valueOf(false).getBytes());
        }
    }

    @Override
    public void onPeerDisconnected(Node peer) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
