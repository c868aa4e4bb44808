/*
 * Casts the Volley response to a list of users and hands it, with the caller's ResultListener, to
 * the manager's filterContactsAsync. This listener never calls the ResultListener itself.
 */
package welbebex.cord.contacts2;

import com.android.volley.Response;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class RefreshGroupCallback implements Response.Listener {

    final ContactsManager manager;
    final ResultListener callback;

    RefreshGroupCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void onResponse(Object arg) {
        final ArrayList<UserData> events = (ArrayList<UserData>)arg;
        manager.filterContactsAsync(events, callback);

    }
}
