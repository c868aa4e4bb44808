/*
 * Stores the response as the manager's filteredContacts, then passes that same list to the
 * users-found notification, so the field and the notification agree.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

class SetListCallback implements Response.Listener {

    final ContactsManager manager;

    SetListCallback(ContactsManager mnger) {
        manager = mnger;
    }

    @Override
    public void onResponse(Object arg) {
        manager.filteredContacts = (ArrayList<UserData>)arg;
        manager.notifyUsersFound(manager.filteredContacts);
    }
}
