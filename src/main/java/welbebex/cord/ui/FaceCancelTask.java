/*
 * When notified of a change while the face is playing, marks it highlighted and not cancelled,
 * then cancels its progress animator. Otherwise it does nothing.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.TimestampHolder;

class FaceCancelTask extends TimestampHolder {
    final FaceView owner;

    FaceCancelTask(FaceView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onChanged() {
        if (owner.playing) {
            owner.highlighted = true;
            owner.cancelled = false;
            owner.progressAnimator.cancel();
        }
    }
}
