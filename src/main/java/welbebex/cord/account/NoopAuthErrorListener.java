/*
 * Volley error callback for the controller that ignores every failure, so nothing reports the
 * outcome when the request fails.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Ignores errors.
 */
class NoopAuthErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    NoopAuthErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        //no op
    }
}
