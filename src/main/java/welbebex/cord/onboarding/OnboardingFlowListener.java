/*
 * Maps account and user events from the phone-based signup onto the onboarding fragment, its state
 * controller and its view. Sign-in records the parsed number on both the state controller and the
 * fragment, saves credentials and shows page 3; later syncs and refreshes reuse a stored number
 * when saving the user. Remote user changes either finish onboarding or move on to choosing a
 * color. Color and username changes are written to the app's shared preferences before the view
 * advances.
 */
package welbebex.cord.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import welbebex.cord.R;
import welbebex.cord.account.UserListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.onboarding.CountryPickerDialog;
import welbebex.cord.util2.BitmapUtils;

class OnboardingFlowListener extends UserListener {

    final OnboardingFragment fragment;

    OnboardingFlowListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSignedIn(String formatted, com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number) {
        fragment.onboardingStateController.setPhoneAndCountry(number, formatted);
        // Kept on the fragment so that onUserSynced can save it together with the synced user.
        fragment.phoneNumber = number;
        fragment.saveCredentials(null, number, null, null, null);
        fragment.onboardingView.setFormattedPhoneNumber(formatted);
        fragment.onboardingView.setPage(3);
    }

    @Override
    public void onPhoneVerified() {}

    @Override
    public void onUsernameChecked(String formattedName) {
        fragment.onboardingView.setFormattedPhoneNumber(formattedName);
    }

    @Override
    public void onPinRequested() {
        fragment.onboardingView.showPhotoPage();
    }

    @Override
    public void onUserSynced(UserData user) {
        fragment.saveCredentials(user, fragment.phoneNumber, null, null, null);
        fragment.onboardingView.onNextPressed();
    }

    @Override
    public void onNetworkError(VolleyError error) {
        // Once the error is handled, the view returns to the name page.
        fragment.handleError(error);
        fragment.onboardingView.showNamePage();
    }


    @Override
    public void onUserChangedRemote(UserData user) {
        // Same decision as the Facebook signup path, but here a non-black color is sent with sync
        // set to true.
        if(!TextUtils.isEmpty(user.getUserKey())) {
            fragment.finishOnboarding();
        }
        else {
            // Black means no color has been picked yet
            if(fragment.colorController.getColor() == Color.BLACK) {
                fragment.onboardingView.showColorPicker();
            } else {
                String colorString = BitmapUtils.colorToHex(fragment.colorController.getColor());
                fragment.currentUserController.updateColorPreference(colorString, true);
            }
        }
    }

    @Override
    public void onStateReset() {
        String resetMessage = fragment.getString(R.string.ob_err_invalid_pin);
        fragment.showToast(resetMessage);
        fragment.onboardingView.showPhoneEntry();
    }

    @Override
    public void onColorPreferenceChanged(String key, boolean sync) {
        SharedPreferences prefs = fragment.getActivity()
                .getSharedPreferences("welbebex.co.sharedprefs",
                        Context.MODE_PRIVATE);
        // apply updates the preference in memory at once and writes it to disk in the background,
        // so this callback does not wait on storage.
        prefs.edit()
                .putString("welbebex.co.sharedprefs.KEY_USER_COLOR", key)
                .apply();

        // Only a synced change moves the view to page 4.
        if (sync) fragment.onboardingView.setPage(4);
    }

    @Override
    public void onUserDataChanged() {}

    @Override
    public void onTooltipsDismissed() {
        CountryPickerDialog picker = new CountryPickerDialog();
        picker.show(fragment.getFragmentManager(), "CountryPickerDialogFragment");
    }

    @Override
    public void onUsernameChanged(String username) {
        SharedPreferences prefs = fragment.getActivity()
                .getSharedPreferences("welbebex.co.sharedprefs",
                        Context.MODE_PRIVATE);
        prefs.edit()
                .putString("welbebex.co.sharedprefs.KEY_USERNAME",
                        username)
                .apply();
        // The username is also stored as the state controller's pin before the view shows it and
        // moves to page 5.
        fragment.onboardingStateController.setPin(username);
        fragment.onboardingView.setUsername(username);
        fragment.onboardingView.setPage(5);

    }

    @Override
    public void onColorSet(int error) {
        // Only the value 5001 shows the taken-username toast; the profile view is reset for every
        // value.
        if(error == 5001) {
            String taken = fragment.getString(R.string.ob_err_username_taken);
            fragment.showToast(taken);
        }
        fragment.onboardingView.resetProfile();
    }

    @Override
    public void onUserRefreshed(UserData user) {
        // Takes the number from the state controller rather than from the fragment's phoneNumber
        // field.
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = fragment.onboardingStateController.getPhoneNumber();
        fragment.saveCredentials(user, number, null, null, null);
    }
}
