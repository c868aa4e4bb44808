package welbebex.cord.ui.contacts;

import android.graphics.Bitmap;

import welbebex.cord.dialerPad.DialerPadListener;

/**
 * Dialer pad listener that forwards search, title, drawer and recording events to this view.
 */
class ThreadListener extends DialerPadListener {

    final ContactDetailView threadView;

    ThreadListener(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onSearchChanged(String pattern, String filter) {
        // A confirmed delete of an incoming message: message id and target id.
        threadView.messagesController.sendDeliveryReceipt(pattern, filter);
    }

    @Override
    public void onTitleChanged(String text, String hint) {
        // A confirmed delete of an outgoing message: message id and target id.
        threadView.messagesController.sendDeliveryReceipt(text, hint);
    }

    @Override
    public void onDrawerOpened() {
        threadView.hideContactDetail();
    }

    @Override
    public void onEntryAdded(String text, int entryCount, boolean isAnim) {
        // The entry count is passed as the navbar user color.
        threadView.getNavBar().setUserColor(entryCount);
        // The user's details and conversation open: loaded, marked shown for the back key, slid in.
        threadView.contactsController.touchContact(text);
        threadView.dialerPadController.setContactsLoaded(true);
        threadView.slideIn(null);
    }

    @Override
    public void onRecorded(Bitmap recordedImage, byte[] bytes, int type, String rawPath) {
        // Only type 24 recordings, the code asked for in FaceRequestCallback, become the group
        // avatar.
        if (type == 24) {
            if (threadView.contactUser != null) {
                // The face updates locally before the avatar bytes are uploaded.
                threadView.headerFaceView.setFaceBitmapExplicit(recordedImage);
                threadView.groupsController
                        .uploadPhotoForTarget(threadView.contactUser.getCordKey(), bytes);
            }
        }
    }
}
