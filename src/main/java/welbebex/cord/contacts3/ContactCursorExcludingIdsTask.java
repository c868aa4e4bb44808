/*
 * Runs a background query of the "contacts" table for ordinary rows (row_type 0, is_group 0) whose
 * _id is not in the list given to the constructor, sorted by display_name. The resulting cursor
 * goes to a CursorHandler on the main thread. The query runs under the shared
 * ContactsRepository.lock, and the arguments passed to execute are ignored.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

import java.util.ArrayList;

class ContactCursorExcludingIdsTask extends AsyncTask<ArrayList<String>, Integer, Cursor> {
    final ContactsRepository helper;

    final ArrayList<String> ids;
    final CursorHandler callback;

    ContactCursorExcludingIdsTask(ContactsRepository helper, ArrayList<String> ids, CursorHandler callback) {
        this.helper = helper;
        this.ids = ids;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Cursor result) {
        deliverResult(result);
    }

    @Override
    protected Cursor doInBackground(ArrayList<String>... params) {
        return this.queryExcludingIds(params);
    }

    protected Cursor queryExcludingIds(ArrayList<String>... params) {
        Cursor cursor = null;
        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = helper.dbHelper.getReadableDatabase();
            // An empty exclusion list does not return every contact: no query runs and the
            // callback gets a null cursor.
            if (!ids.isEmpty()) {
                String placeholders = "";
                for (int i = 0; i < this.ids.size(); i++) {
                    placeholders = placeholders.concat("?");
                    if (i < this.ids.size() - 1) {
                        placeholders = placeholders.concat(",");
                    }
                }

                // For ids ["a","b"] this becomes "row_type = 0 AND is_group = 0 AND _id NOT IN
                // (?,?)", with "a" and "b" bound in that order.
                String selection = "row_type = 0 AND is_group = 0 AND _id NOT IN (" + placeholders +")";
                cursor = db.query("contacts",
                        ContactsRepository.projection,
                        selection,
                        ids.toArray(new String[this.ids.size()]),
                        null, null,
                        "display_name ASC");
            }
        }

        return cursor;
    }

    protected void deliverResult(Cursor c) {
        if (this.callback != null) {
            callback.onCursor(c);
        }
    }
}
