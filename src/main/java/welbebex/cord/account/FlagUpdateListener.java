package welbebex.cord.account;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Notifies the listeners once a flag has been updated on the server.
 */
class FlagUpdateListener implements Response.Listener<JSONObject> {

    final CurrentUserController owner;

    final String key;

    final boolean flag;

    FlagUpdateListener(CurrentUserController owner, String key, boolean flag) {
        this.owner = owner;
        this.key = key;
        this.flag = flag;
    }

    /**
     * Passes on the values it was given, not anything from the response.
     */
    @Override
    public void onResponse(JSONObject object) {
        owner.notifyColorPreferenceChanged(key, flag);
    }
}
