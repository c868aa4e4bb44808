/*
 * Volley success callback for a phone-number request. It formats the number in international style
 * with the controller's PhoneNumberUtil and saves the parsed number into the credentials. It then
 * reports the formatted string to the sign-in and username-checked listeners.
 */
package welbebex.cord.account;

import com.android.volley.Response;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import org.json.JSONObject;

/**
 * Saves the phone number and lets listeners know its international format.
 */
class PhoneNumberFormatListener implements Response.Listener<JSONObject> {
    final CurrentUserController owner;

    final Phonenumber.PhoneNumber phoneNumber;

    PhoneNumberFormatListener(CurrentUserController owner, Phonenumber.PhoneNumber phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onResponse(JSONObject object) {
        // The response body is not read; the formatted string comes entirely from the number
        // captured when the listener was built.
        String formattedNumber = owner.phoneNumberUtilRef.format(
                phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL
        );
        owner.saveCredentials(phoneNumber, null, null, null);
        owner.notifySignedIn(formattedNumber, phoneNumber);
        owner.notifyUsernameChecked(formattedNumber);
    }
}
