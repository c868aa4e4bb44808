/*
 * Volley error listener with the same effect as ErrorDelegate: each failure goes straight to the
 * sender's static forwardError hook.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorForwarder implements Response.ErrorListener {

    final WearMessageSender loader;

    ErrorForwarder(WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WearMessageSender.forwardError(loader, error);
    }
}
