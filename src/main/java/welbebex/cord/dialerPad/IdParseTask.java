/*
 * Parses string user ids to longs off the main thread, then on the main thread asks the contacts
 * controller to fetch those users. ListRefreshCallback reads the index afterwards: 0 marks
 * address-book sync state 2, 1 marks Facebook sync state 2.
 */
package welbebex.cord.dialerPad;

import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * Async task that parses user ids and hands them to the contacts controller.
 */
class IdParseTask extends AsyncTask<ArrayList<String>, Void, ArrayList<Long>> {

    final DialerPadActivity activity;

    final int index;

    IdParseTask(DialerPadActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    protected ArrayList<Long> doInBackground(ArrayList<String>... params) {
        return parseIds(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Long> result) {
        onIdsLoaded(result);
    }

    protected ArrayList<Long> parseIds(ArrayList<String>... message) {
        // Only the first argument list is read; a non-numeric id makes Long.parseLong throw
        // NumberFormatException in the background.
        ArrayList<String> userData = message[0];
        ArrayList<Long> userIds = new ArrayList<>();
        for (String s : userData) {
            userIds.add(Long.parseLong(s));
        }
        return userIds;
    }

    protected void onIdsLoaded(ArrayList<Long> userIds) {
        // onPostExecute runs on the main thread, so the fetch starts there.
        activity.contactsController.fetchContactsByIds(userIds,
                new ListRefreshCallback(this));
    }
}
