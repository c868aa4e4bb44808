/*
 * Volley error listener that sets the page's upload state to 2 rather than 0, returns the sender
 * to state 0, and forwards the error through forwardSendError.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class LoadFailCallback implements Response.ErrorListener {

    final WearMessageSender loader;

    final SyncMessage page;

    LoadFailCallback(WearMessageSender loader, SyncMessage page) {
        this.loader = loader;
        this.page = page;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        page.setUploadState(2);
        loader.setState(0);
        WearMessageSender.forwardSendError(loader, error);
    }
}
