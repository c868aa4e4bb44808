/*
 * Carries a message and its contact across a post, so DialerDataListener can hand them to the
 * layout's onMessageAdded on the UI thread.
 */
package welbebex.cord.ui;

import welbebex.cord.messaging.SyncMessage;
import welbebex.cord.model.UserData;

class MessageAddedRunnable implements Runnable {
    final DialerDataListener dialerDataListener;
    final SyncMessage messageData;
    final UserData contact;

    MessageAddedRunnable(DialerDataListener dialerDataListener1, SyncMessage messageData1, UserData contact1) {
        dialerDataListener = dialerDataListener1;
        messageData = messageData1;
        contact = contact1;
    }

    @Override
    public void run() {
        dialerDataListener.dialerLayout.onMessageAdded(messageData, contact);
    }
}
