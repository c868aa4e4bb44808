/*
 * Base class with empty bodies for every callback, so a subclass overrides only the events it
 * handles; onMessagesChanged receives a list of UserData.
 */
package welbebex.cord.messaging;

import java.util.ArrayList;

import welbebex.cord.model.UserData;

/**
 * Used to tell individual Interface elements about all changes in the message list
 */

public abstract class MessageListenerAdapter {
    public void onStart() {

    }

    public void onMessagesChanged(ArrayList<UserData> dialerPadItems) {

    }

    public void onFinish() {

    }

    public void onPause() {

    }

    public void onChannelUpdated(com.android.volley.VolleyError error) {

    }

    public void onMessageAdded(SyncMessage addedMessage, UserData provisional) {

    }

    public void onChannelRemoved(com.android.volley.VolleyError error) {

    }

    /**
     * Receives a key and an error string; the base body ignores both.
     */
    public void onEvent(String key, String err) {
    }

}
