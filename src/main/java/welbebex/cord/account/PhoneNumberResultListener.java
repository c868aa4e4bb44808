/*
 * Volley success callback after phone verification. It parses the returned JSON into a UserData,
 * makes it the current user, and persists the raw JSON and the verified number. It then notifies
 * listeners of the refresh and of the remote change.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.google.i18n.phonenumbers.Phonenumber;

import welbebex.cord.api.ApiParser;
import welbebex.cord.model.UserData;

import org.json.JSONObject;

/**
 * When a phone number is successfully verified
 */
class PhoneNumberResultListener implements Response.Listener<JSONObject> {
    final CurrentUserController owner;

    final Phonenumber.PhoneNumber phoneNumber;

    PhoneNumberResultListener(CurrentUserController owner, Phonenumber.PhoneNumber phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(JSONObject object) {
        JSONObject result = object;
        UserData u = ApiParser.parseUser(result);

        // The user is stored before any notification, so by the time listeners run the controller
        // already holds the new user.
        owner.setCurrentUser(u);
        owner.saveUserJson(result);
        owner.saveCredentials(phoneNumber, null, null, null);
        owner.notifyUserRefreshed(u);
        owner.notifyUserChangedRemote(u);
    }
}
