package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Stores the loaded list as the manager's contacts, notifies listeners, and then clears
 * syncStarted so another sync can begin.
 */
class ApplyListCallback implements x {

    final ContactsManager manager;

    ApplyListCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(Object arg) {
        ArrayList<UserData> users = (ArrayList<UserData>)arg;
        manager.contacts = users;
        manager.notifyContactsLoaded(users);
        manager.syncStarted = false;
    }
}
