/*
 * Volley success listener for a full contact list. It stores the list as the manager's contacts,
 * notifies listeners, then clears syncStarted so another sync may begin.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ApplyListCallback implements Response.Listener {

    final ContactsManager manager;

    ApplyListCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onResponse(Object arg) {
        ArrayList<UserData> users = (ArrayList<UserData>)arg;
        manager.contacts = users;
        manager.notifyContactsLoaded(users);
        manager.syncStarted = false;
    }
}
