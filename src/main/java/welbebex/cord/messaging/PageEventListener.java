package welbebex.cord.messaging;

import com.a.a.ac;
import welbebex.cord.channels.ChannelLoadResult;

/**
 * Empty default methods; subclasses override only the sync events they care about.
 */
public abstract class PageEventListener {

    public void onMessageReady(SyncMessage message) {
    }

    public void onSyncError(ac event) {
    }

    public void onMessageError(ac event) {
    }

    public void onRequestError(ac event) {
    }

    public void onSyncStarted() {
    }

    public void onSyncFinished() {
    }

    public void onIdle() {
    }

    public void onChannelsLoaded(ChannelLoadResult result) {
    }
}
