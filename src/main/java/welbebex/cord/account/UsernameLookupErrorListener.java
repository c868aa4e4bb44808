/*
 * Error callback for the username lookup queued by ProfileLoadListener. It records the failure as
 * the controller's username error and, when a callback was given, calls its onPinAccepted.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Notifies the callback that the username lookup failed.
 */
class UsernameLookupErrorListener implements Response.ErrorListener {
    final ProfileLoadListener parent;

    UsernameLookupErrorListener(ProfileLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        parent.owner.usernameError = error;
        if (parent.callback != null) {
            parent.callback.onPinAccepted();
        }
    }
}
