/*
 * Casts the Volley response to a list of users and passes it, with the caller's ResultListener, to
 * the manager's searchContactsAsync. The listener is not called here.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class SyncGroupCallback implements Response.Listener {

    final ContactsManager manager;
    final ResultListener callback;

    SyncGroupCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void onResponse(Object arg) {
        final ArrayList<UserData> users = (ArrayList<UserData>)arg;

        manager.searchContactsAsync(users, callback);
    }
}
