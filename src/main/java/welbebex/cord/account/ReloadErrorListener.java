/*
 * Volley error callback that stores the failure as the controller's username error and then calls
 * notifyPinAccepted.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Notifies the listeners when the request fails.
 */
class ReloadErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    ReloadErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.usernameError = error;
        owner.notifyPinAccepted();
    }
}
