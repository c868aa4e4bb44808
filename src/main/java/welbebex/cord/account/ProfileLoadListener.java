/*
 * Volley success callback for a profile load. When a username was given, it discards the parsed
 * profile and queues a username request whose own listeners finish the work. Otherwise it
 * notifies, then stores the parsed user.
 */
package welbebex.cord.account;

import android.text.TextUtils;

import com.android.volley.Response;

import welbebex.cord.CordApplication;
import welbebex.cord.api.ApiParser;
import welbebex.cord.api2.UsernameRequest;
import welbebex.cord.model.UserData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stores the loaded profile, or looks up the given username first if there is one.
 */
class ProfileLoadListener implements Response.Listener {
    final CurrentUserController owner;

    final String username;

    final UserListener callback;

    ProfileLoadListener(CurrentUserController owner, String username, UserListener callback) {
        this.owner = owner;
        this.username = username;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object object) {
        JSONObject result = (JSONObject) object;
        UserData u = ApiParser.parseUser(result);
        // TextUtils.isEmpty treats null and empty alike, so both take the direct path.
        if (!TextUtils.isEmpty(username)) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("username", username);

            // Both listeners keep this instance so they can reach the owner and callback when the
            // lookup returns.
            UsernameRequest request = new UsernameRequest(
                    new UsernameLookupListener(this),
                    new UsernameLookupErrorListener(this),
                    headers);
            CordApplication.getRequestQueue().add(request);
        } else {
            if (callback != null) {
                callback.onUserRefreshed(u);
            }

            // Listeners are notified before setCurrentUser, so they receive the new user as an
            // argument while the controller still holds the previous one.
            owner.notifyUserChangedRemote(u);
            owner.setCurrentUser(u);
            owner.saveUserJson(result);
            owner.saveCredentials(null, null, null, null);
        }
    }
}
