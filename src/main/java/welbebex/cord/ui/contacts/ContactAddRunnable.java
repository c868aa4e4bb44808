/*
 * Runnable that, when run, appends the SyncMessage it was built with to the inner threadView of
 * the given ContactDetailView.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.messaging.SyncMessage;

class ContactAddRunnable implements Runnable {
    final ContactDetailView threadView;
    final SyncMessage message;

    ContactAddRunnable(ContactDetailView v, SyncMessage msg) {
        threadView = v;
        message = msg;
    }

    @Override
    public void run() {
        threadView.threadView.addMessage(message);
    }
}
