/*
 * Volley error callback for the sign-in manager that drops every failure; the owner reference is
 * kept but never read.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Does nothing.
 */
class EmptyErrorListener implements Response.ErrorListener {
    final GoogleSignInManager owner;

    EmptyErrorListener(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // empty
    }
}
