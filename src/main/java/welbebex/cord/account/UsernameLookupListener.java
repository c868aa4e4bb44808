/*
 * Success callback for the username lookup queued by ProfileLoadListener. It parses the user,
 * clears the stored username error, stores the user with its JSON and credentials, and then
 * notifies saved and refreshed events.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

/**
 * Stores the looked-up user and notifies the listeners.
 */
class UsernameLookupListener implements Response.Listener {
    final ProfileLoadListener parent;

    UsernameLookupListener(ProfileLoadListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject r = (JSONObject) object;
        UserData u = ApiParser.parseUser(r);
        parent.owner.usernameError = null;
        parent.owner.setCurrentUser(u);
        parent.owner.saveUserJson(r);
        parent.owner.saveCredentials(null, null, null, null);

        // Notifications alternate: for the saved event the optional callback goes first and then
        // the controller, and the same pair follows for the refreshed event. A null callback skips
        // only its own calls.
        if (parent.callback != null) {
            parent.callback.onUserSaved(u);
        }
        parent.owner.notifyUserSaved(u);
        if (parent.callback != null) {
            parent.callback.onUserRefreshed(u);
        }
        parent.owner.notifyUserChangedRemote(u);
    }
}
