/*
 * Completion step that logs the Dialer screen, hides the recipient keyboard, clears the filter
 * fan's selection and resets the face preview icon, with no chained callback.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;

class ResetDismissCallback extends ResultListener {
    ResetDismissCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }

    public void onComplete() {
        CordApplication.trackScreen("Dialer");
        fragment.hideKeyboard(fragment.recipientInput);
        fragment.filterFan.deselectAll();
        fragment.faceView.setPreviewIcon(0);
    }
    final ContactPickerFragment fragment;
}
