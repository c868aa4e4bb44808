package welbebex.cord.account;

import com.a.a.x;
import com.google.a.a.i;
import com.google.a.a.r;

import org.json.JSONObject;

/**
 * Saves the phone number and lets listeners know its international format.
 */
class PhoneNumberFormatListener implements x<JSONObject> {
    final CurrentUserController owner;

    final r phoneNumber;

    PhoneNumberFormatListener(CurrentUserController owner, r phoneNumber) {
        this.owner = owner;
        this.phoneNumber = phoneNumber;
    }

    /**
     * The response body is not read. The number is formatted in the international style.
     */
    @Override
    public void a(JSONObject object) {
        String formattedNumber = owner.phoneNumberUtilRef.a(
                phoneNumber, i.INTERNATIONAL
        );
        // The raw number goes into the credentials, and the formatted number is saved alongside
        // it.
        owner.saveCredentials(phoneNumber, null, null, null);
        owner.savePhoneNumber(formattedNumber, phoneNumber);
        owner.notifyPhoneFormatted(formattedNumber);
    }
}
