/*
 * Casts the Volley response to a list of Notification2 items and passes that list unchanged to the
 * manager's setGroups.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.Notification2;

import java.util.ArrayList;

class SetContactsCallback implements Response.Listener {

    final ContactsManager manager;

    SetContactsCallback(ContactsManager mnger) {
        manager = mnger;
    }

    @Override
    public void onResponse(Object arg) {
        ArrayList<Notification2> users = (ArrayList<Notification2>)arg;
        manager.setGroups(users);
    }
}
