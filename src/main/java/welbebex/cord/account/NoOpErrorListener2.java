/*
 * Volley error callback for the sign-in manager that swallows every failure without logging; the
 * owner reference is never read.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores errors.
 */
class NoOpErrorListener2 implements Response.ErrorListener {
    final GoogleSignInManager owner;

    NoOpErrorListener2(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // no op
    }
}
