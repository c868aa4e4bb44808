package welbebex.cord.dialerPad;

import com.a.a.ac;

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
        // The feed is refreshed only while visible, which avoids reload work when it is hidden.
        if (activity.uiState.isFeedVisible()) {
            activity.dialerDataController.refresh(true);
        }
    }

    @Override
    public void onChannelUpdated(ac messageEvent) {
        // Null events are ignored, and only non-null ones are logged.
        if (messageEvent != null) {
            activity.logNetworkError(messageEvent);
        }
    }

    @Override
    public void onMessageAdded(SyncMessage message, UserData userData) {
        // A new message reloads the open conversation only if it comes from that conversation's
        // user and playback is active, so other users' messages leave it alone.
        if (activity.contactsController.getOpenConversation() != null &&
                userData.getCordKey().equals(activity.contactsController.getOpenConversation().userData.getCordKey()) &&
                activity.uiState.isPlaybackActive()) {
            activity.contactsController.reloadConversation();
        }
        if (activity.uiState.isFeedVisible()) {
            activity.dialerDataController.refresh(true);
        }
    }

    @Override
    public void onPause() {
        // Pausing always forces a refresh, whatever the feed state.
        activity.dialerDataController.refresh(true);
    }

    @Override
    public void onFinish() {
        // Finishing clears the activity's caches.
        activity.clearCaches();
    }
}
