/*
 * Completion callback that calls notifyRingtoneChanged with 24, the same type value
 * ThreadListener.onRecorded matches before uploading a recorded image.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class FaceRequestCallback extends ResultListener {

    final ContactDetailView threadView;

    FaceRequestCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onComplete() {
        threadView.dialerPadController.notifyRingtoneChanged(24);
    }
}
