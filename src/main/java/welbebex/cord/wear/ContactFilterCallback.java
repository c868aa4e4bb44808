/*
 * Receives the JSON array of ids fetched for the loaded contact list and starts a
 * ContactFilterTask on the thread pool executor. Filtering therefore runs off the main thread and
 * may overlap other tasks. The result list starts empty here and the task fills it.
 */
package welbebex.cord.wear;

import android.os.AsyncTask;

import java.util.ArrayList;

import org.json.JSONArray;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

class ContactFilterCallback extends ResultListener {
    final ContactsSyncManager manager;
    final ArrayList contacts;

    ContactFilterCallback(ContactsSyncManager manager, ArrayList contacts) {
        this.manager = manager;
        this.contacts = contacts;
    }

    @Override
    public void onJsonArray(JSONArray array) {
        ArrayList<UserData> filteredContacts = new ArrayList<>();
        ContactFilterTask task = new ContactFilterTask(this, array, filteredContacts);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ArrayList[]{contacts});
    }
}
