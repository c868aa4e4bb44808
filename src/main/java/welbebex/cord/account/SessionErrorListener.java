/*
 * Volley error callback that forwards the VolleyError unchanged to the controller's
 * notifyRequestError, so the controller decides how to react.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Passes errors on to the controller.
 */
class SessionErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    SessionErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError event) {
        owner.notifyRequestError(event);
    }
}
