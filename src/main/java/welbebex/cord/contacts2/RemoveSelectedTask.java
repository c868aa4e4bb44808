/*
 * Background task that removes from a user list every entry already stored in the local contacts
 * database. It then hands the shortened list to the ResultListener on the UI thread, and the list
 * is changed in place. If cancelled during the scan it returns null; onCancelled then runs instead
 * of handleResult, so searchTask stays set and nothing is delivered.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.Collections;

class RemoveSelectedTask extends AsyncTask<ArrayList<UserData>, Integer, ArrayList<UserData>> {

    final ContactsManager manager;
    final ResultListener callback;

    RemoveSelectedTask(ContactsManager owner, ResultListener listener) {
        super();
        manager = owner;
        callback = listener;
    }

    @Override
    protected ArrayList<UserData> doInBackground(ArrayList<UserData>... params) {

        ArrayList<UserData> result = removeSelected(params);

        return result;
    }


    @Override
    protected void onCancelled(ArrayList<UserData> result) {
        handleCancelled(result);
    }

    @Override
    protected void onPostExecute(ArrayList<UserData> result) {
        handleResult(result);
    }

    protected void handleCancelled(ArrayList<UserData> result) {
    }

    protected ArrayList<UserData> removeSelected(ArrayList<UserData>[] params) {
        int count = 0;

        ArrayList<UserData> list = params[0];
        ArrayList<Integer> toRemove = new ArrayList<Integer>();
        for (UserData user : list) {
            if (isCancelled()) {
                list = null;
                return list;
            }
            // Incremented before the lookup, so count - 1 is the index of the current user.
            count++;
            if (manager.db.containsContact(user.getCordKey())) {
                toRemove.add(count - 1);
            }
        }
        if (!toRemove.isEmpty()) {
            // highest index first, so earlier removals don't shift the later ones
            Collections.reverse(toRemove);
            // Example: matches at indexes 1 and 3 in a list of 5 become [3, 1]. Removing 3 and
            // then 1 leaves the original indexes 0, 2 and 4.
            for (Integer i : toRemove) {
                // intValue() selects remove(int), removing by index. Passing the Integer would
                // call remove(Object) instead.
                list.remove(i.intValue());
            }
        }

        return list;
    }

    protected void handleResult(ArrayList<UserData> result) {
        // Cleared on every completed run, even when the result is null.
        manager.searchTask = null;
        if (result != null) {
            callback.onChannelRefs(result);
        }
    }
}
