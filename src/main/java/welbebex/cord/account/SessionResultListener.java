/*
 * Volley success callback for a session request. It parses the JSON into a UserData, makes it the
 * current user, and persists JSON and credentials. It then notifies listeners twice, first that
 * the user was replaced, then that it was synced.
 */
package welbebex.cord.account;

import com.android.volley.Response;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

/**
 * Stores the loaded user and notifies the listeners.
 */
class SessionResultListener implements Response.Listener {
    final CurrentUserController owner;

    SessionResultListener(CurrentUserController owner) {
        this.owner = owner;
    }


    @Override
    public void onResponse(Object object) {
        JSONObject result = (JSONObject) object;
        UserData u = ApiParser.parseUser(result);

        owner.setCurrentUser(u);
        owner.saveUserJson(result);
        owner.saveCredentials(null, null, null, null);

        owner.notifyUserReplaced(u);
        owner.notifyUserSynced(u);
    }
}
