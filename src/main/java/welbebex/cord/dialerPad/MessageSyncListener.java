/*
 * Keeps the activity's message views in step with sync events: message changes and additions
 * reload messages only while the feed is visible, pause reloads unconditionally, finish clears
 * caches, and a non-null network error is logged.
 */
package welbebex.cord.dialerPad;

import com.android.volley.VolleyError;

import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Messaging event listener adapter for refreshing the DialerPadActivity
 * message UI.
 */
class MessageSyncListener extends MessageListenerAdapter {
    final DialerPadActivity activity;

    MessageSyncListener(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onMessagesChanged(ArrayList<UserData> contacts) {
        if (activity.uiState.isFeedVisible()) {
            activity.dialerDataController.reloadMessages();
        }
    }

    @Override
    public void onChannelUpdated(VolleyError messageEvent) {
        if (messageEvent != null) {
            activity.logNetworkError(messageEvent);
        }
    }

    @Override
    public void onMessageAdded(SyncMessage message, UserData userData) {
        // Groups are restored only when a sync state exists, the added message's user has the same
        // cord key as the synced contact, and playback is active; userData must not be null, since
        // its key is read here.
        if (activity.contactsController.getSyncState() != null &&
                userData.getCordKey().equals(activity.contactsController.getSyncState().contact.getCordKey()) &&
                activity.uiState.isPlaybackActive()) {
            activity.contactsController.restoreGroups();
        }
        if (activity.uiState.isFeedVisible()) {
            activity.dialerDataController.reloadMessages();
        }
    }

    @Override
    public void onPause() {
        // Unlike the other handlers, pause reloads regardless of feed visibility.
        activity.dialerDataController.reloadMessages();
    }

    @Override
    public void onFinish() {
        activity.clearCaches();
    }
}
