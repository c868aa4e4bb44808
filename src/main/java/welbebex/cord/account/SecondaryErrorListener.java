/*
 * Volley error callback that ignores the error and calls the controller's notifyPhoneVerified; the
 * error object is neither passed along nor stored.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Notifies the listeners when the request fails.
 */
class SecondaryErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    SecondaryErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyPhoneVerified();
    }
}
