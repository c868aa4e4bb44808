package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Hands a fetched user list to the manager as its groups.
 */
class SetContactsCallback implements x {

    final ContactsManager manager;

    SetContactsCallback(ContactsManager mnger) {
        manager = mnger;
    }

    @Override
    public void a(Object arg) {
        ArrayList<UserData> users = (ArrayList<UserData>)arg;
        manager.setGroups(users);
    }
}
