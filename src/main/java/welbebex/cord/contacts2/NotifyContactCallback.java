package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.model.UserData;

/**
 * On success, notifies the manager with the contact's user key.
 */
class NotifyContactCallback implements x {

    final ContactsManager owner;
    final UserData contact;

    NotifyContactCallback(ContactsManager mnger, UserData user) {
        owner = mnger;
        contact = user;
    }

    @Override
    public void a(Object result) {
        owner.notifyNumberChanged(contact.getUserKey());
    }
}
