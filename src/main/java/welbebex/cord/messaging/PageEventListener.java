/*
 * Base class whose callbacks all do nothing, so a subclass overrides only the events it needs:
 * ready messages, Volley errors, lifecycle steps and channel load results.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import welbebex.cord.channels.ChannelLoadResult;

public abstract class PageEventListener {

    public void onPageReady(SyncMessage message) {
    }

    public void onError(VolleyError event) {
    }

    public void onWarning(VolleyError event) {
    }

    public void onCancelled(VolleyError event) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onReset() {
    }

    public void onTextRequestReady(ChannelLoadResult result) {
    }
}
