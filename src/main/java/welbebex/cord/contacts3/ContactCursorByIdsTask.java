/*
 * Runs a background query of the "contacts" table for the rows whose _id is in the list given to
 * the constructor, sorted by display_name, and hands the cursor to a CursorHandler on the main
 * thread. doInBackground passes to queryByIds, which reads while holding the shared
 * ContactsRepository.lock. onPostExecute then gives the result, which may be null, to
 * deliverResult. The arguments passed to execute are ignored, and only the ids field is used.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

import java.util.ArrayList;

class ContactCursorByIdsTask extends AsyncTask<ArrayList<String>, Integer, Cursor> {
    final ContactsRepository helper;

    final ArrayList<String> ids;
    final CursorHandler callback;

    ContactCursorByIdsTask(ContactsRepository helper, ArrayList<String> ids, CursorHandler callback) {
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
        return this.queryByIds(params);
    }

    protected Cursor queryByIds(ArrayList<String>... params) {
        Cursor cursor = null;
        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = helper.dbHelper.getReadableDatabase();
            // With an empty id list no query runs, so the callback receives a null cursor rather
            // than an empty one.
            if (!ids.isEmpty()) {
                String placeholders = "";
                // Emits one "?" per id with commas between them, so three ids give "?,?,?". Each
                // id is then bound from the array built below.
                for (int i = 0; i < this.ids.size(); i++) {
                    placeholders = placeholders.concat("?");
                    if (i < this.ids.size() - 1) {
                        placeholders = placeholders.concat(",");
                    }
                }

                String selection = "_id IN (" + placeholders +")";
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
        // With no callback the cursor is not handed on and is not closed here.
        if (this.callback != null) {
            callback.onCursor(c);
        }
    }
}
