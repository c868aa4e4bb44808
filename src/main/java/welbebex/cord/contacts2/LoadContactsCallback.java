package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Success handler for a contact load; hands the user list to the manager as changed groups.
 */
class LoadContactsCallback implements x {

    final ContactsManager manager;

    LoadContactsCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void a(Object arg) {
        // Unchecked cast; the result must be an ArrayList of UserData.
        final ArrayList<UserData> users = (ArrayList<UserData>)arg;
        manager.notifyGroupsChanged(users);
    }
}
