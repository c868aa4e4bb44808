/*
 * Background task that marks each user already stored in the local contacts database as loaded,
 * then delivers the same list to the ResultListener on the UI thread. Entries are changed in
 * place. If the task is cancelled during the scan it yields null; onCancelled then runs instead of
 * handleResult, so searchTask is not cleared and nothing is delivered.
 */
package welbebex.cord.contacts2;

import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class MarkSelectedTask extends AsyncTask<ArrayList<UserData>, Integer, ArrayList<UserData>> {

    final ContactsManager manager;
    final ResultListener callback;

    MarkSelectedTask(ContactsManager owner, ResultListener listener) {
        super();
        manager = owner;
        callback = listener;
    }

    @Override
    protected ArrayList<UserData> doInBackground(ArrayList<UserData>... params) {

        ArrayList<UserData> result = markSelected(params);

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

    protected ArrayList<UserData> markSelected(ArrayList<UserData>[] params) {
        // Only the first argument list is used.
        ArrayList<UserData> list = params[0];
        for (UserData user : list) {
            if (isCancelled()) {
                list = null;
                break;
            }
            // This is one database lookup per user, which is why the scan runs off the UI thread.
            if (manager.db.containsContact(user.getCordKey())) {
                user.setLoaded(true);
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
