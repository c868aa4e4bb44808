/*
 * Volley error listener that passes each failure to the sender's static forwardLinkError hook and
 * changes no sender state itself.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorDispatcher implements Response.ErrorListener {

    final WearMessageSender loader;

    ErrorDispatcher(WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WearMessageSender.forwardLinkError(loader, error);
    }
}
