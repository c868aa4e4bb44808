package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Success handler for a contact load; hands the user list to the manager as changed groups.
 */
class LoadContactsCallback implements Response.Listener {

    final ContactsManager manager;

    LoadContactsCallback(ContactsManager owner) {
        manager = owner;
    }

    @Override
    public void onResponse(Object arg) {
        // Unchecked cast; the result must be the two lists delivered by ContactSyncRequest.
        final ArrayList<ArrayList<UserData>> users = (ArrayList<ArrayList<UserData>>)arg;
        manager.notifyGroupsChanged(users);
    }
}
