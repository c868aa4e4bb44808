/*
 * Volley error listener that rolls both the page and the sender back to state 0, forwards the
 * upload error, then clears the signed URL manager's queues.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class LoadErrorCallback implements Response.ErrorListener {

    final WearMessageSender loader;

    final SyncMessage page;

    LoadErrorCallback(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        page.setUploadState(0);
        loader.setState(0);
        WearMessageSender.forwardUploadError(loader, error);
        loader.signedUrlManager.clearQueues();
    }
}
