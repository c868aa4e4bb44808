/*
 * Passes each message-list change to ContactsSyncManager, which publishes the given users as the
 * dialer contacts.
 */
package welbebex.cord.wear;

import java.util.ArrayList;

import welbebex.cord.messaging.MessageListenerAdapter;
import welbebex.cord.model.UserData;

class ContactsListListener extends MessageListenerAdapter {
    final ContactsSyncManager manager;

    ContactsListListener(ContactsSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessagesChanged(ArrayList<UserData> contacts) {
        manager.onDialerContacts(contacts);
    }
}
