/*
 * Handles the Facebook login result registered in the activity's onCreate. A usable token may
 * trigger contact sync and then marks the username step as not required; cancel and error do
 * nothing.
 */
package welbebex.cord.onboarding;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    final OnboardingSignupActivity activity;

    FacebookLoginCallback(OnboardingSignupActivity onboardingSignupActivity) {
        activity = onboardingSignupActivity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Counts as success only when the token is present and not expired.
        if (loginResult.getAccessToken() != null && !loginResult.getAccessToken().isExpired()) {
            if (activity.onboardingStateController.getUsernameRequired())
                activity.signupFragment.requestContactSync();
            // Cleared after the check, so a later success for the same flow sees false and does
            // not request contact sync again.
            activity.onboardingStateController.setUsernameRequired(false);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(FacebookException error) {
    }
}
