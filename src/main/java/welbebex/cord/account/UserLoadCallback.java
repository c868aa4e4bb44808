/*
 * Handles a successful Google login: it parses the returned JSON into the current user, caches the
 * JSON, stores the Google access token, then tells listeners the user is ready.
 */
package welbebex.cord.account;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

class UserLoadCallback implements com.android.volley.Response.Listener {
    final CurrentUserController controller;
    final String accessToken;

    UserLoadCallback(CurrentUserController controller, String accessToken) {
        this.controller = controller;
        this.accessToken = accessToken;
    }

    @Override
    public void onResponse(Object response) {
        JSONObject userJson = (JSONObject) response;
        UserData user = ApiParser.parseUser(userJson);
        controller.setCurrentUser(user);
        controller.saveUserJson(userJson);
        // Only the token argument is set, so phone and Facebook keys keep their stored values.
        controller.saveCredentials(null, null, null, accessToken);
        controller.notifyUserReady();
    }
}
