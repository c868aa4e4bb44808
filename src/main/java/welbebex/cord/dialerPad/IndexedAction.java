/*
 * A completion callback that, once the awaited work finishes, takes a picture for the stored index
 * on the activity.
 */
package welbebex.cord.dialerPad;

import welbebex.cord.callback2.ResultListener;

/**
 * Perform an indexed action after executing.
 */
class IndexedAction extends ResultListener {
    final DialerPadActivity activity;
    final int index;

    IndexedAction(DialerPadActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onComplete() {
        activity.takePicture(index);
    }
}
