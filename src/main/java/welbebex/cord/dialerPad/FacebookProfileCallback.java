/*
 * Receives the Graph profile of the logged-in user, stores it with its token and forwards the id,
 * name and email to the account manager. A null profile does nothing.
 */
package welbebex.cord.dialerPad;

import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {
    final DialerPadActivity activity;
    final AccessToken token;

    FacebookProfileCallback(DialerPadActivity activity, AccessToken token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public void onCompleted(JSONObject profile, GraphResponse response) {
        if (profile != null) {
            // optString returns an empty string for missing fields, so absent values are forwarded
            // as empty strings rather than null.
            String id = profile.optString("id");
            String name = profile.optString("name");
            String email = profile.optString("email");
            String birthday = profile.optString("birthday");
            if (!TextUtils.isEmpty(birthday)) {
                // Only a three-part birthday is used. Example: "07/04/1990" gives month 7, day 4,
                // year 1990, passed as updateBirthday(1990, 7, 4); a two-part "07/04" is skipped.
                String[] parts = birthday.split("/");
                if (parts.length == 3) {
                    // Parse date into integers
                    int month = Integer.valueOf(parts[0]);
                    int day = Integer.valueOf(parts[1]);
                    int year = Integer.valueOf(parts[2]);
                    activity.currentUserController.updateBirthday(year, month, day);
                }
            }
            activity.currentUserController.saveCredentials(null, token, profile, null);
            activity.currentUserController.getAccountManager().sendFacebookCredentials(token, id, name, email);
        }
    }
}
