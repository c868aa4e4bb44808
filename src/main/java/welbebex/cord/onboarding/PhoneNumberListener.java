/*
 * Passes each screen name it receives to the onboarding fragment's screen tracking.
 */
package welbebex.cord.onboarding;

import welbebex.cord.callback2.ResultListener;

class PhoneNumberListener extends ResultListener {

    final OnboardingFragment fragment;

    PhoneNumberListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onString(String screen) {
        fragment.trackScreen(screen);
    }
}
