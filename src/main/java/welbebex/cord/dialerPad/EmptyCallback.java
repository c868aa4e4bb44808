package welbebex.cord.dialerPad;

import welbebex.cord.callback2.ResultListener;

/**
 * Callback that does nothing on completion.
 */
class EmptyCallback extends ResultListener {
    final DialerPadActivity activity;

    EmptyCallback(DialerPadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        // no-op
    }
}
