/*
 * Confirmation dialog that asks whether to continue without finding contacts. The yes button hands
 * off to the onboarding controller through ContinueClickListener, and the go-back button only
 * dismisses. The controller is fetched from the application registry when the dialog is built, and
 * the positive listener reads it through the package-private field.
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

public class ContinueWithoutContactsDialog extends DialogFragment {
    OnboardingStateNotifier onboardingController;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Looked up here rather than in onAttach, so the field is already set when either button
        // can be pressed.
        onboardingController = (OnboardingStateNotifier) CordApplication.getController("onboardingStateController");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        return builder.setTitle(R.string.label_continue_without_finding_contacts)
                .setMessage(R.string.label_not_useful_without_contacts)
                .setPositiveButton(R.string.yes, new ContinueClickListener(this))
                .setNegativeButton(R.string.label_go_back, new GoBackClickListener(this))
                .create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
