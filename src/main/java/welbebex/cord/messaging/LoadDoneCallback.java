/*
 * Volley success listener that finishes a page: it sets upload state 4, dequeues the page, idles
 * the sender, forwards the list, then starts the next message.
 */
package welbebex.cord.messaging;

import com.android.volley.Response;
import java.util.ArrayList;

class LoadDoneCallback implements Response.Listener {

    final WearMessageSender loader;

    final SyncMessage page;

    final ArrayList list;

    LoadDoneCallback(WearMessageSender loader, SyncMessage page, ArrayList list) {
        this.loader = loader;
        this.page = page;
        this.list = list;
    }

    @Override
    public void onResponse(Object response) {
        page.setUploadState(4);
        if (page.isDownloaded()) {
            loader.notifyResumed();
        }
        synchronized (loader.queueLock) {
            loader.messageQueue.remove(page);
        }
        loader.setState(0);
        WearMessageSender.forwardListsReady(loader, list, page);
        // This call comes last, so the next message starts only after this page has left the queue
        // and the state is reset.
        loader.processNext();
    }
}
