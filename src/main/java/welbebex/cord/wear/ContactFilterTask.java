/*
 * Keeps only the contacts whose key appears in a JSON array of ids, then stores the result as the
 * manager's pinned list and sends it sorted by name. Matching runs in doInBackground; the hand-off
 * to ContactsSyncManager runs in onPostExecute on the main thread.
 */
package welbebex.cord.wear;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import welbebex.cord.model.UserData;

class ContactFilterTask extends AsyncTask {

    final ContactFilterCallback callback;
    final JSONArray array;
    final ArrayList matches;

    ContactFilterTask(ContactFilterCallback callback, JSONArray array, ArrayList matches) {
        this.callback = callback;
        this.array = array;
        this.matches = matches;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ArrayList<UserData>[] userArrays = (ArrayList<UserData>[]) params;
        return filterContacts(userArrays);
    }

    @Override
    protected void onPostExecute(Object o) {
        onContactsFiltered((ArrayList<UserData>) o);
    }

    protected ArrayList<UserData> filterContacts(ArrayList<UserData>... params) {
        ArrayList<UserData> filteredArrayList = params[0];

        // Each contact is checked against every id, so the output follows the contact list's
        // order. A key listed twice in the array adds that contact twice.
        for(UserData userData : filteredArrayList) {
            for(int j = 0; j < array.length(); j++) {
                try {
                    String id = array.getString(j);

                    if (userData.getCordKey().equals(id)) {
                        matches.add(userData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return matches;
    }

    protected void onContactsFiltered(ArrayList<UserData> filteredArrayList) {
        callback.manager.pendingContacts = filteredArrayList;
        callback.manager.sortAndSendPinned(callback.manager.pendingContacts);
    }
}
