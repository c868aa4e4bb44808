package welbebex.cord.messaging;

import com.a.a.ac;
import welbebex.cord.base.IdAssigner;
import java.util.ArrayList;

/**
 * Every callback has an empty default, so subclasses override only the events they need.
 */
public abstract class PageLoadListener extends IdAssigner {

    public void onPageStarted(ac event) {
    }

    public void onPageReady(SyncMessage message) {
    }

    public void onPageSkipped(ac event) {
    }

    public void onPageFailed(ac event) {
    }

    public void onFetchError(ac event) {
    }

    public void onCancelled(ac event) {
    }

    public void onRetryNeeded(ac event) {
    }

    public void onLoadError(ac event) {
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
     * The second argument is the SyncMessage the list belongs to.
     */
    public void onListReady(ArrayList<String> list, SyncMessage loader) {
    }

    public void onPairReady(String key, String value) {
    }

    /**
     * current is a progress count and busy says whether loading continues.
     */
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
