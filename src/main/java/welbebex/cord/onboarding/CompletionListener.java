/*
 * Opens the onboarding fragment's camera once the operation it is attached to reports completion.
 */
package welbebex.cord.onboarding;

import welbebex.cord.callback2.ResultListener;

class CompletionListener extends ResultListener {

    final OnboardingFragment fragment;

    CompletionListener(OnboardingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.launchCamera();
    }
}
