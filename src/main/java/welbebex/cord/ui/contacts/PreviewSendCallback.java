/*
 * Any details that arrive are ignored; the callback only asks the main screen to send the
 * fragment's current preview message by its numeric id.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.callback2.ResultListener;

class PreviewSendCallback extends ResultListener {
    PreviewSendCallback(ContactPickerFragment f) {
        super();

        this.fragment = f;
    }

    public void onDetails(String message, String highlight, String id, String file, int duration) {
        fragment.mainScreen.sendMessage(fragment.getPreviewMessage().getNumericId());
    }
    final ContactPickerFragment fragment;
}
