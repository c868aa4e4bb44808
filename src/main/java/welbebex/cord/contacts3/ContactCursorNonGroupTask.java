/*
 * Queries every ordinary contact (row_type 0 and is_group 0) sorted by display_name, and passes
 * the cursor to a CursorHandler on the main thread. Unlike the id-based tasks it takes no id list,
 * and any arguments passed to execute are ignored.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

import java.util.ArrayList;

class ContactCursorNonGroupTask extends AsyncTask<ArrayList<String>, Integer, Cursor> {
    final ContactsRepository helper;

    final CursorHandler callback;

    ContactCursorNonGroupTask(ContactsRepository helper, CursorHandler callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Cursor result) {
        deliverResult(result);
    }

    @Override
    protected Cursor doInBackground(ArrayList<String>... params) {
        return this.queryNonGroups(params);
    }

    protected Cursor queryNonGroups(ArrayList<String>... params) {
        Cursor cursor = null;
        synchronized (ContactsRepository.lock) {
            // Unlike the bundle-loading tasks, this method does not check whether the database is
            // null or open before querying.
            SQLiteDatabase db = helper.dbHelper.getReadableDatabase();
            String selection = "row_type = 0 AND is_group = 0";
            cursor = db.query("contacts",
                    ContactsRepository.projection,
                    selection,
                    null, null, null,
                    "display_name ASC");

        }

        return cursor;
    }

    protected void deliverResult(Cursor c) {
        // The cursor is delivered even if the query produced no rows. Without a callback it is
        // simply dropped.
        if (this.callback != null) {
            callback.onCursor(c);
        }
    }
}
