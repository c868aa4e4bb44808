/*
 * Wraps another result listener so that each completion reaches it unchanged, holding a reference
 * to the onboarding view alongside.
 */
package welbebex.cord.ui.onboarding;

import welbebex.cord.callback2.ResultListener;

/**
 * Forwards completion to the wrapped listener
 */
class CallbackWrapper extends ResultListener {
    final OnboardingView view;
    final ResultListener delegate;

    CallbackWrapper(OnboardingView view, ResultListener delegate) {
        this.view = view;
        this.delegate = delegate;
    }

    @Override
    public void onComplete() {
        delegate.onComplete();
    }
}
