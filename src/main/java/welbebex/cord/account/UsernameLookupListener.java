package welbebex.cord.account;

import com.a.a.x;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

/**
 * Stores the looked-up user and notifies the listeners.
 */
class UsernameLookupListener implements x {
    final ProfileLoadListener parent;

    UsernameLookupListener(ProfileLoadListener parent) {
        this.parent = parent;
    }

    /**
     * State and storage are updated first. Then each notification goes to the callback before the
     * controller.
     */
    @Override
    public void a(Object object) {
        JSONObject r = (JSONObject) object;
        UserData u = ApiParser.parseUser(r);
        parent.owner.setCurrentUser(u);
        parent.owner.saveUserJson(r);
        parent.owner.saveCredentials(null, null, null, null);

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
