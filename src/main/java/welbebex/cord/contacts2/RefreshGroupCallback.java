package welbebex.cord.contacts2;

import com.a.a.x;

import welbebex.cord.callback2.ResultListener;

import java.util.ArrayList;

/**
 * Passes a list of SyncItem events to the manager for group update handling.
 */
class RefreshGroupCallback implements x {

    final ContactsManager manager;
    final ResultListener callback;

    RefreshGroupCallback(ContactsManager owner, ResultListener listener) {
        manager = owner;
        callback = listener;
    }

    @Override
    public void a(Object arg) {
        // Unchecked cast; the result must hold SyncItem elements.
        final ArrayList<SyncItem> events = (ArrayList<SyncItem>)arg;

        manager.findGroupUpdates(events, callback);
    }
}
