/*
 * Callback base for the message cache manager; every hook is an empty default, so a subclass
 * overrides only the events it handles.
 */
package welbebex.cord.messagecache;

import com.android.volley.VolleyError;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.Notification2;

import java.util.ArrayList;

public abstract class MessageCacheListener {

    public void onStarted() {}

    public void onEventsLoaded(ArrayList<Notification2> events) {}

    public void onFinished() {}

    public void onMediaLoaded(SyncMessage message, String recipientId) {}

    public void onFailure(VolleyError error) {}
}
