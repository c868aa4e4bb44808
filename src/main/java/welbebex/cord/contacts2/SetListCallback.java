package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Stores the result as the manager's filtered contacts before notifying, so listeners see the new
 * field value.
 */
class SetListCallback implements x {

    final ContactsManager manager;

    SetListCallback(ContactsManager mnger) {
        manager = mnger;
    }

    @Override
    public void a(Object arg) {
        manager.filteredContacts = (ArrayList<UserData>)arg;
        manager.notifyContactsMerged(manager.filteredContacts);
    }
}
