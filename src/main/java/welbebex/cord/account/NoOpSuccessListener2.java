/*
 * Volley success callback for the sign-in manager that discards the response; its owner reference
 * is never read.
 */
package welbebex.cord.account;

import com.android.volley.Response;

/**
 * Ignores the response.
 */
class NoOpSuccessListener2 implements Response.Listener {
    final GoogleSignInManager owner;

    NoOpSuccessListener2(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response2) {
        // no op
    }
}
