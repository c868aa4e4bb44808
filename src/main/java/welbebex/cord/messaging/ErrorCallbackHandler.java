/*
 * Volley error listener that puts the sender back to state 0 first, then passes the error on
 * through the static forwardRequestError hook.
 */
package welbebex.cord.messaging;

import com.android.volley.VolleyError;
import com.android.volley.Response;

class ErrorCallbackHandler implements Response.ErrorListener {

    final WearMessageSender loader;

    ErrorCallbackHandler(final WearMessageSender loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loader.setState(0);
        WearMessageSender.forwardRequestError(loader, error);
    }
}
