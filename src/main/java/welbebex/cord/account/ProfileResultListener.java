/*
 * Volley success callback for a profile save. It parses the JSON into a UserData, clears any
 * stored username error, makes it the current user, persists JSON and credentials, and then
 * notifies listeners that the user was saved.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

/**
 * Stores the loaded user and notifies the listeners.
 */
class ProfileResultListener implements Response.Listener {
    final CurrentUserController owner;

    ProfileResultListener(CurrentUserController owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject result = (JSONObject) object;
        UserData u = ApiParser.parseUser(result);
        owner.usernameError = null;
        owner.setCurrentUser(u);
        owner.saveUserJson(result);
        owner.saveCredentials(null, null, null, null);

        owner.notifyUserSaved(u);
    }
}
