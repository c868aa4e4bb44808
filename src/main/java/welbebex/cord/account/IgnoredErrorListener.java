/*
 * Volley error callback for the controller that ignores every failure. Its owner field is stored
 * but never used, so nothing is notified.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error we aren't worried about
 */
class IgnoredErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    IgnoredErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // NO OP
    }
}
