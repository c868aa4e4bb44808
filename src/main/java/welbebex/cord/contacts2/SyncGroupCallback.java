package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

/**
 * Passes a fetched user list to the manager, which compares it against what it holds and reports
 * updates to the listener.
 */
class SyncGroupCallback implements x {

    final ContactsManager manager;
    final ResultListener callback;

    SyncGroupCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void a(Object arg) {
        // Unchecked cast; the result must be an ArrayList of UserData.
        final ArrayList<UserData> users = (ArrayList<UserData>)arg;

        manager.findUpdates(users, callback);
    }
}
