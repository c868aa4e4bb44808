package welbebex.cord.dialerPad;

import welbebex.cord.callback2.ResultListener;

/**
 * Callback that does nothing on completion.
 */
class NoOpCallback extends ResultListener {
    /**
     * The activity reference is kept but never used.
     */
    final DialerPadActivity activity;

    NoOpCallback(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // No-op
    }
}
