/*
 * Turns the sender's results into the single success or failure reply the watch waits for.
 */
package welbebex.cord.wear;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import welbebex.cord.messaging.PageLoadListener;
import welbebex.cord.messaging.SyncMessage;

/**
 * Answers the watch once the sender has posted its message, or failed to encode, upload or post
 * while it waited.
 */
class WatchMessageSendListener extends PageLoadListener {
    final WearMessageController controller;

    WatchMessageSendListener(WearMessageController controller) {
        this.controller = controller;
    }

    @Override
    public void onListReady(ArrayList<String> recipients, SyncMessage message) {
        // Compared by identity, so only the exact SyncMessage queued for the watch triggers
        // success. Results for other messages pass by.
        if (message == controller.pendingMessage) {
            controller.replyToWatch(true);
        }
    }

    @Override
    public void onPageFailed(VolleyError error) {
        failPending();
    }

    @Override
    public void onFetchError(VolleyError error) {
        failPending();
    }

    @Override
    public void onPageSkipped(VolleyError error) {
        failPending();
    }

    private void failPending() {
        // replyToWatch clears pendingMessage, so after one answer any later error sends nothing
        // further.
        if (controller.pendingMessage != null) {
            controller.replyToWatch(false);
        }
    }
}
