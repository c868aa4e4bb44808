package welbebex.cord.messaging;

import welbebex.cord.channels.ChannelLoadResult;

import com.android.volley.VolleyError;

/**
 * Base with empty methods so subclasses override only the events they care about.
 */
public abstract class SyncObserverAdapter {

    public void onSyncEvent(ChannelLoadResult result) {
        /* Meant to be overridden */
    }

    public void onConnectionFailed(VolleyError result) {
        /* Meant to be overridden */
    }

    public void onMessageReady(SyncMessage message) {
        /* Meant to be overridden */
    }

    public void onLoadFailed(VolleyError result) {
        /* Meant to be overridden */
    }

    public void onStarted() {
        /* Meant to be overridden */
    }

    public void onResumed() {
        /* Meant to be overridden */
    }

    public void onStopped() {
        /* Meant to be overridden */
    }
}
