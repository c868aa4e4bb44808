/*
 * Looks up contact rows by _id on a background thread and returns them as UserData to a
 * ResultListener on the main thread. The query runs while the thread holds
 * ContactsRepository.lock, so it cannot overlap any other block that synchronizes on that lock.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;
import java.util.List;

class ContactsByIdTask extends AsyncTask<ArrayList<String>, Void, ArrayList<UserData>> {
    final ContactsRepository repository;
    final ResultListener listener;

    ContactsByIdTask(ContactsRepository repository, ResultListener listener) {
        this.repository = repository;
        this.listener = listener;

    }

    @Override
    protected ArrayList<UserData> doInBackground(ArrayList<String>... params) {
        return queryContactsByIds(params);
    }

    @Override
    protected void onPostExecute(ArrayList<UserData> result) {
        deliverContacts(result);
    }

    /**
     * Only the first parameter list is read. Null or empty input returns null rather than an empty
     * list, and the listener then receives that null.
     */
    protected ArrayList<UserData> queryContactsByIds(ArrayList<String> ... params) {
        ArrayList<String> ids = params[0];
        ArrayList<UserData> contacts = new ArrayList<>();

        if(ids!=null&&!ids.isEmpty()) {

            synchronized (ContactsRepository.lock) {
                SQLiteDatabase db = repository.dbHelper.getReadableDatabase();
                //only the first 5 ids are looked up
                List<String> limitedIds = ids;
                if(ids.size()>5) {
                    // subList is a view of the caller's list, not a copy.
                    limitedIds = ids.subList(0,5);
                }
                String objects = "";
                // Builds one placeholder per id; three ids give "?,?,?".
                for (int i = 0; i <limitedIds.size(); ++i) {
                    objects += "?";
                    if (i < limitedIds.size() - 1) {
                        objects += ",";
                    }
                }

                String selection = "row_type = 0 AND _id IN "
                        + "(" + objects + ")";

                // Rows come back sorted by display_name, not in the order of the ids, and an id
                // with no matching row_type 0 row is simply left out.
                Cursor cursor = db.query("contacts",
                        ContactsRepository.projection,
                        selection,
                        limitedIds.toArray(new String[limitedIds.size()]),
                        null,
                        null,
                        "display_name ASC");
                while(cursor.moveToNext()) {
                    contacts.add(ContactsRepository.cursorToContact(cursor));
                }
                cursor.close();
            }
            return contacts;
        }

        return null;
    }

    protected void deliverContacts(ArrayList<UserData> contacts) {
        if(listener!=null)
            listener.onChannelRefs(contacts);
    }
}
