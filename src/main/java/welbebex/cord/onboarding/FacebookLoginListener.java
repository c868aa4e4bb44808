/*
 * Turns Facebook sign-in events into onboarding steps on the fragment. A loaded profile is saved
 * with its token, and the profile picture goes to the view. A finished signup saves the user,
 * makes it current and copies the birthday. It then completes onboarding for a user with a key, or
 * shows page 4 and settles the color. Loaded friends open an invite dialog whose progress flows
 * back through ContactSyncListener2.
 */
package welbebex.cord.onboarding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.AccessToken;

import welbebex.cord.account.FacebookAuthCallbacks;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.dialogs.InviteContactsDialog;
import welbebex.cord.util2.BitmapUtils;

import java.util.ArrayList;

import org.json.JSONObject;

class FacebookLoginListener extends FacebookAuthCallbacks {

    final OnboardingFragment fragment;

    FacebookLoginListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProfileLoaded(AccessToken fbToken, JSONObject profile) {
        // Only the token and profile are saved at this stage; the user and phone slots stay null.
        fragment.saveCredentials(null, null, fbToken, profile, null);
    }

    @Override
    public void onPictureLoaded(Bitmap picture) {
        fragment.onboardingView.setFacebookProfileBitmap(picture);
    }

    @Override
    public void onSignupSucceeded(AccessToken fbToken, UserData user,
                                  JSONObject profile) {
        fragment.saveCredentials(user, null, fbToken, null, null);
        fragment.currentUserController.setCurrentUser(user);
        // Birthday is expected as month/day/year
        String birthday = profile.optString("birthday");
        // optString returns an empty string when the profile has no birthday, so parsing is
        // skipped.
        if (!TextUtils.isEmpty(birthday)) {
            // For "03/14/1990" the parts give month 3, day 14 and year 1990, sent as
            // updateBirthday(1990, 3, 14). Any other number of parts is skipped, and a non-numeric
            // part makes Integer.valueOf throw NumberFormatException.
            String [] date_parts = birthday.split("/");
            if(date_parts.length == 3) {
                int month = Integer.valueOf(date_parts[0]);
                int day = Integer.valueOf(date_parts[1]);
                int year = Integer.valueOf(date_parts[2]);
                // This check comes after setCurrentUser has already been called on the same
                // controller just above.
                if (fragment.currentUserController != null) {
                    fragment.currentUserController.updateBirthday(year, month, day);
                }
            }
        }

        // A user key means the account is complete, so the page and color steps are not reached.
        if(!TextUtils.isEmpty(user.getUserKey())) {
            fragment.finishOnboarding();
        } else {
            fragment.onboardingView.setPage(4);

            // Ask for a color unless one was already picked
            if(fragment.colorController.getColor() == Color.BLACK) {
                fragment.onboardingView.showColorPicker();
            } else {
                // Unlike the phone flow, this passes false as the second argument to
                // updateColorPreference.
                fragment.currentUserController.updateColorPreference(
                        BitmapUtils.colorToHex(fragment.colorController.getColor()), false);
            }
        }
    }

    @Override
    public void onSignupFailed() {

    }

    @Override
    public void onFriendsLoaded(ArrayList<ArrayList<UserData>> friendsList) {
        InviteContactsDialog contactSyncDialog =
                InviteContactsDialog.newInstance(
                        friendsList,
                        1);
        contactSyncDialog.show(
                fragment.getActivity().getFragmentManager(),
                "ContactSyncDialogFragment");

        // Progress and completion from the dialog reach the fragment through ContactSyncListener2.
        contactSyncDialog.setListener(new ContactSyncListener2(this));
    }
}
