/*
 * Volley error callback that ignores the error's details and only asks the controller to notify a
 * state reset, so every failure is reported the same way.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Notifies the listeners when the request fails.
 */
class NetworkErrorListener implements Response.ErrorListener {
    final CurrentUserController owner;

    NetworkErrorListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyStateReset();
    }
}
