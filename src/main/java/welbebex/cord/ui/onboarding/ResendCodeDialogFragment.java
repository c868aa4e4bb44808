/*
 * Yes/no dialog asking whether to resend the code to a phone number. newInstance stores the number
 * in the arguments, and onCreateDialog formats it into the title. onCreateDialog also attaches
 * ResendConfirmListener to yes and ResendCancelListener to no. onAttach fetches the current user
 * controller that those listeners call.
 */
package welbebex.cord.ui.onboarding;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.account.CurrentUserController;

public class ResendCodeDialogFragment extends DialogFragment {

    CurrentUserController userController;
    private String phoneNumber = null;

    /**
     * Passing the number through the arguments Bundle lets it survive recreation of the fragment.
     */
    public static ResendCodeDialogFragment newInstance(String phoneNumber) {
        ResendCodeDialogFragment resendCodeDialogFragment = new ResendCodeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING", phoneNumber);
        resendCodeDialogFragment.setArguments(bundle);
        return resendCodeDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments, phoneNumber stays null and is passed to the title format as null.
        if(getArguments() != null) {
            phoneNumber = getArguments().getString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(String.format(getResources().getString(R.string.instr_resend_code_to_number), phoneNumber))
                .setPositiveButton(R.string.yes, new ResendConfirmListener(this))
                .setNegativeButton(R.string.no, new ResendCancelListener(this));

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loadUserController();
    }
    /**
     * Both listeners read userController directly and skip their call when it is null.
     */
    private void loadUserController() {
        userController = (CurrentUserController) CordApplication.getController("currentUserController");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
