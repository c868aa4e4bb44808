package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.CordApplication;

/**
 * Only records the tracking event; the manager's local data is not changed here.
 */
class DeleteRequestCallback implements x {

    final ContactsManager manager;

    DeleteRequestCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(Object result) {
        CordApplication.trackEvent("Contacts", "Delete friend request");
    }
}
