/*
 * Volley success callback for a username change. It clears any stored username error, writes the
 * accepted key into the current user, persists credentials, and notifies listeners of the new key.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Applies the new user key locally once the server accepted it.
 */
class NameUpdateListener implements Response.Listener<JSONObject> {

    final CurrentUserController owner;

    final String key;

    NameUpdateListener(CurrentUserController owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onResponse(JSONObject ignored) {
        owner.usernameError = null;
        owner.getCurrentUser().setUserKey(key);

        owner.saveCredentials(null, null, null, null);
        owner.notifyUsernameChanged(key);
    }
}
