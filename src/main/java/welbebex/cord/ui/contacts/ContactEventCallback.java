/*
 * Page-load listener: when a pair is ready it resets the audio file player, and it reloads all
 * contacts only if the dialer pad reports its page loaded; both string arguments are ignored.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.messaging.PageLoadListener;

class ContactEventCallback extends PageLoadListener {

    final ContactDetailView threadView;

    ContactEventCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public void onPairReady(String c, String k) {
        threadView.audioPlayerController.resetFilePlayer();
        if (threadView.dialerPadController.isPageLoaded()) {
            threadView.contactsController.loadAllContacts();
        }
    }
}
