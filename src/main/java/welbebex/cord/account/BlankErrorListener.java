/*
 * Volley error callback that discards every failure. Its controller reference is stored but never
 * used, so a failed request leaves no trace.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Null operation error
 */
class BlankErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    BlankErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // NO OP
    }
}
