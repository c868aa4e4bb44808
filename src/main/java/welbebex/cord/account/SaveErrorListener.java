/*
 * Volley error callback that discards the error details and calls the controller's
 * notifyUserDataChanged, so listeners hear of a change even when the request fails.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Notifies the listeners when the request fails.
 */
class SaveErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    SaveErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyUserDataChanged();
    }
}
