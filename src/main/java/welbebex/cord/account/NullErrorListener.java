/*
 * Volley error callback that drops failures silently; the controller reference is stored and never
 * used in the handler.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Does nothing on error.
 */
class NullErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    NullErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // NO OP
    }
}
