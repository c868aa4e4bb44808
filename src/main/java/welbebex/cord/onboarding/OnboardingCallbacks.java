/*
 * Turns onboarding-state events into actions on the owning fragment: finishing signup, opening the
 * skip-sync, resend-code and phone-confirmation dialogs, and starting sign-up or sign-in through
 * the current-user controller. It reads the fragment's package-visible controllers, views and
 * phone number directly. It therefore only works once the fragment has bound its controllers and
 * created its views. Dialogs are shown only while the fragment still has an activity or fragment
 * manager.
 */
package welbebex.cord.onboarding;

import android.os.Bundle;

import welbebex.cord.CordApplication;
import welbebex.cord.R;
import welbebex.cord.ui.dialogs.ContinueWithoutContactsDialog;
import welbebex.cord.ui.dialogs.PhoneNumberConfirmDialog;
import welbebex.cord.ui.onboarding.ResendCodeDialogFragment;
import welbebex.cord.util2.BitmapUtils;

class OnboardingCallbacks extends OnboardingStateListener {
    final OnboardingFragment fragment;
    OnboardingCallbacks(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinishSignup() {
        // On phones a pending update is flagged before the activity closes; on tablets the flag is
        // left alone.
        if (!CordApplication.isTablet) {
            fragment.onboardingStateController.setPendingUpdate(true);
        }
        fragment.finishOnboarding();
    }

    @Override
    public void showSkipContactSyncDialog() {
        ContinueWithoutContactsDialog dialog = new ContinueWithoutContactsDialog();
        if (fragment.getActivity() != null) {
            fragment.getActivity().getFragmentManager();
            dialog.show(fragment.getActivity().getFragmentManager(), "SkipContactSyncDialogFragment");
        }
    }

    @Override
    public void onFinishWithoutSync() {
        if (!CordApplication.isTablet) {
            fragment.onboardingStateController.setPendingUpdate(true);
        }
        fragment.finishOnboarding();
    }

    @Override
    public void onShown() {
        // Resets the status bar to the third entry of the user color array, the same default that
        // the fragment's onCreate applies.
        fragment.setStatusBarColor(BitmapUtils.parseColor(fragment.getResources().getStringArray(R.array.user_colors)[2]));
        fragment.eduView.slideIn();
    }

    @Override
    public void onLoadingChanged(boolean isChecked) {
        // Checked starts contact sync through a Facebook profile fetch; unchecked makes a username
        // required instead.
        if (isChecked) {
            fragment.requestContactSync();
        } else {
            fragment.onboardingStateController.setUsernameRequired(true);
        }
    }

    @Override
    public void onHidden() {
        fragment.onboardingView.setPage(2);
    }

    @Override
    public void onFocused() {
        if (fragment.currentUserController != null) {
            fragment.currentUserController.getSessionStore().signIn();
        }
    }

    @Override
    public void onTextChanged(String number) {
        // The number is handed to the resend-code dialog; nothing is shown if the fragment has no
        // fragment manager.
        if (fragment.getFragmentManager() != null) {
            ResendCodeDialogFragment dialog = ResendCodeDialogFragment.newInstance(number);
            dialog.show(fragment.getFragmentManager(), "PinResubmittalDialogFragment");
        }
    }

    @Override
    public void showPhoneNumberConfirm(String number) {
        if (fragment.getFragmentManager() != null) {
            PhoneNumberConfirmDialog dialog = new PhoneNumberConfirmDialog();
            Bundle args = new Bundle();
            // The confirm dialog gets the number under the same key the fragment uses in shared
            // preferences for the formatted number.
            args.putString("welbebex.co.sharedprefs.KEY_PHONE_NUMBER_STRING", number);
            dialog.setArguments(args);
            dialog.show(fragment.getFragmentManager(), "PhoneNumberConfirmDialogFragment");
        }
    }

    @Override
    public void onPhoneNumberChanged(com.google.i18n.phonenumbers.Phonenumber.PhoneNumber phoneNumber) {
        if (fragment.currentUserController != null) {
            // Sign-up is skipped silently when no current-user controller was bound.
            fragment.currentUserController.signUp(phoneNumber);
        }
    }

    @Override
    public void submitUsername(String username) {
        if (fragment.currentUserController != null) {
            // Signs in with the fragment's phoneNumber, which is null until loadPreferences runs
            // and holds -1 parts for values never saved.
            fragment.currentUserController.signIn(fragment.phoneNumber, username);
        }
    }

    @Override
    public void onCancelled() {
        fragment.shareInvite();
    }
}
