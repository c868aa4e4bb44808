/*
 * Reacts to contact-search callbacks from the dialer-pad controller for the onboarding fragment. A
 * list of result groups opens the invite dialog, and that dialog reports back through a
 * ContactSyncDialogListener. A single user result records the current user and saves the token. It
 * then either fetches friends, finishes onboarding, or moves on to color choice and page 4.
 */
package welbebex.cord.onboarding;

import android.graphics.Color;
import android.text.TextUtils;

import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.dialogs.InviteContactsDialog;
import welbebex.cord.util2.BitmapUtils;

import java.util.ArrayList;

class ContactSyncListener extends DialerPadListener {
    final OnboardingFragment fragment;
    ContactSyncListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResultsList(ArrayList<ArrayList<UserData>> list) {
        InviteContactsDialog contactDialog = InviteContactsDialog.newInstance(
                list,
                2
        );
        // The dialog is only shown, and its listener only attached, while the fragment still has
        // an activity; otherwise the results are dropped.
        if (fragment.getActivity() != null) {
            contactDialog.show(fragment.getActivity().getFragmentManager(), "ContactSyncDialogFragment");
            contactDialog.setListener(new ContactSyncDialogListener(this));
        }
    }

    @Override
    public void onSearchResult(UserData user, String token) {
        // The current user is set even when null; everything below runs only for a non-null user.
        fragment.currentUserController.setCurrentUser(user);
        if (user != null) {
            fragment.onUsernameChanged("g+ Auth completed!");
            fragment.saveCredentials(user, null, null, null, token);
            // When contact sync is flagged, the friends fetch starts and the flag is cleared, so
            // that fetch runs once.
            if (fragment.onboardingStateController != null && fragment.onboardingStateController.getContactsSynced()) {
                fragment.currentUserController.getSessionStore().fetchGoogleFriends();
                fragment.onboardingStateController.setContactsSynced(false);
            } else {
                // A user who already has a key finishes onboarding; a user without one goes on to
                // color selection.
                if (!TextUtils.isEmpty(user.getUserKey())) {
                    fragment.finishOnboarding();
                } else {
                    String color = user.getProfileUrl();
                    if (!TextUtils.isEmpty(color)) {
                        int parsedColor = BitmapUtils.parseColor(color);
                    }
                    // Black counts as no color chosen yet, so the picker is shown; any other color
                    // is sent as hex without forcing an update.
                    if (fragment.colorController.getColor()  == Color.BLACK) {
                        fragment.onboardingView.showColorPicker();
                    } else {
                        fragment.currentUserController.updateColorPreference(
                                BitmapUtils.colorToHex(fragment.colorController.getColor()),
                                false
                        );
                    }
                    fragment.onboardingView.setPage(4);
                }
            }
        }
    }
}
