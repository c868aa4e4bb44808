package welbebex.cord.account;

import com.a.a.x;

import org.json.JSONObject;

/**
 * Notifies the listeners once a flag has been updated on the server.
 */
class FlagUpdateListener implements x<JSONObject> {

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
    public void a(JSONObject object) {
        owner.notifyColorPreferenceChanged(key, flag);
    }
}
