/*
 * Completion step for closing the picker: logs the Dialer screen, runs the wrapped callback if
 * any, then hides the recipient keyboard, clears the filter fan's selection and resets the face
 * preview icon.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.CordApplication;
import welbebex.cord.callback2.ResultListener;

class DismissCallback extends ResultListener {
    DismissCallback(ContactPickerFragment f, ResultListener l) {
        super();
        this.fragment = f;
        this.callback = l;
    }

    public void onComplete() {
        CordApplication.trackScreen("Dialer");
        if(callback != null) callback.onComplete();
        fragment.hideKeyboard(fragment.recipientInput);
        fragment.filterFan.deselectAll();
        fragment.faceView.setPreviewIcon(0);
    }
    final ResultListener callback;
    final ContactPickerFragment fragment;
}
