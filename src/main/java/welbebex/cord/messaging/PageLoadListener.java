/*
 * Base listener, extending IdAssigner, whose every callback has an empty body, so subclasses
 * override only the events they care about and inherit no-ops for the rest.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import welbebex.cord.base.IdAssigner;
import java.util.ArrayList;

public abstract class PageLoadListener extends IdAssigner {

    public void onPageStarted(VolleyError event) {
    }

    public void onPageReady(SyncMessage message) {
    }

    public void onPageSkipped(VolleyError event) {
    }

    public void onPageFailed(VolleyError event) {
    }

    public void onFetchError(VolleyError event) {
    }

    public void onCancelled(VolleyError event) {
    }

    public void onRetryNeeded(VolleyError event) {
    }

    public void onLoadError(VolleyError event) {
    }

    public void onKeyReady(String key) {
    }

    public void onTitleReady(String title) {
    }

    public void onTextReady(String text) {
    }

    public void onUrlReady(String url) {
    }

    /**
     * The second argument is a SyncMessage page, not a sender, despite its parameter name.
     */
    public void onListReady(ArrayList<String> list, SyncMessage loader) {
    }

    /**
     * LoadDoneCallback and PairCallback are built with the same list-and-page and key-and-value
     * pairs that these two callbacks take.
     */
    public void onPairReady(String key, String value) {
    }

    public void onProgress(int current, boolean busy) {
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onReset() {
    }

    public void onDone() {
    }
}
