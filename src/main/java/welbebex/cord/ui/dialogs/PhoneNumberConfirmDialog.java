/*
 * Yes-or-no dialog that shows a phone number taken from the fragment arguments as its message. It
 * holds the onboarding controller only while attached, and both button listeners read that field
 * and skip the call when it is null.
 */
package welbebex.cord.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.onboarding.OnboardingStateNotifier;

public class PhoneNumberConfirmDialog extends DialogFragment {

    OnboardingStateNotifier onboardingController;
    /**
     * Stays null when there are no arguments or the key is missing.
     */
    String phoneNumber = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The key is matched exactly, so the caller must store the number under this same
            // string.
            phoneNumber = getArguments().getString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.ob_dialog_is_this_your_number))
                .setPositiveButton(R.string.yes, new ConfirmNumberClickListener(this))
                .setNegativeButton(R.string.no, new NotThisNumberClickListener(this))
                .setMessage(phoneNumber);

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fetched on attach and cleared on detach, so the listeners see null once the fragment
        // leaves its activity.
        onboardingController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onboardingController = null;
    }
}
