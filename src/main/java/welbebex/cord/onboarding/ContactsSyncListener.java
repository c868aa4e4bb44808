/*
 * Reacts to contact-list events for the sign-up activity. When grouped contacts arrive, it opens
 * an invite dialog, and an InviteDialogListener passes that dialog's results back to the same
 * activity. The activity adds it as an observer only while resumed.
 */
package welbebex.cord.onboarding;

import com.android.volley.VolleyError;

import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.dialogs.InviteContactsDialog;

import java.util.ArrayList;

class ContactsSyncListener extends ContactListListener {

    final OnboardingSignupActivity activity;

    ContactsSyncListener(OnboardingSignupActivity onboardingSignupActivity) {
        activity = onboardingSignupActivity;
    }

    @Override
    public void onUpdateFailed(VolleyError error) {
    }


    @Override
    public void onGroupsLoaded(ArrayList<ArrayList<UserData>> groups) {
        InviteContactsDialog dialog = InviteContactsDialog.newInstance(groups, 0);
        dialog.setListener(new InviteDialogListener(this));

        try {
            // If the fragment manager throws IllegalStateException, the invite dialog is simply
            // not shown and the exception is dropped.
            dialog.show(activity.getFragmentManager(), "ContactSyncDialogFragment");
        } catch(IllegalStateException e){}
    }
}
