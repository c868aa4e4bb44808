package welbebex.cord.onboarding;

import com.facebook.login.y;
import com.facebook.s;
import com.facebook.u;

class FacebookLoginCallback implements s<y> {

    final OnboardingSignupActivity activity;

    FacebookLoginCallback(OnboardingSignupActivity onboardingSignupActivity) {
        activity = onboardingSignupActivity;
    }

    @Override
    public void a(y loginResult) {
        // Acts only when the result holds a value and its flag check is false; contact sync starts
        // only if a username was still needed, and that flag is cleared either way.
        if (loginResult.a() != null && !loginResult.a().j()) {
            if (activity.onboardingStateController.getUsernameRequired())
                activity.signupFragment.requestContactSync();
            activity.onboardingStateController.setUsernameRequired(false);
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(u error) {
    }
}
