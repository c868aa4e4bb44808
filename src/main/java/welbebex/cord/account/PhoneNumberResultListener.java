package welbebex.cord.account;

import com.a.a.x;
import com.google.a.a.r;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

/**
 * When a phone number is successfully verified
 */
class PhoneNumberResultListener implements x<JSONObject> {
    final CurrentUserController owner;

    final r phoneNumber;

    PhoneNumberResultListener(CurrentUserController owner, r phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    /**
     * The verified number is saved with the parsed user before listeners are told.
     */
    @Override
    public void a(JSONObject object) {
        JSONObject result = object;
        UserData u = ApiParser.parseUser(result);

        owner.setCurrentUser(u);
        owner.saveUserJson(result);
        owner.saveCredentials(phoneNumber, null, null, null);
        owner.notifyUserRefreshed(u);
    }
}
