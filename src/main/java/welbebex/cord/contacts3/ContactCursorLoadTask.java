/*
 * Loads every contact through ContactsRepository.queryAllContacts in the background, under the
 * shared lock. The cursor is wrapped in a CursorBundle whose first two slots are null, and the
 * receiver gets onCursors(null, null, contactCursor) on the main thread.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

class ContactCursorLoadTask extends AsyncTask<Void, Integer, CursorBundle> {
    final ContactsRepository helper;

    final CursorHandler callback;

    ContactCursorLoadTask(ContactsRepository helper, CursorHandler callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(CursorBundle result) {
        deliverResult(result);
    }

    @Override
    protected CursorBundle doInBackground(Void... params) {
        return this.loadCursor(params);
    }

    protected CursorBundle loadCursor(Void... params) {
        CursorBundle data = null;
        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = helper.dbHelper.getReadableDatabase();
            // If the database is null or closed, data stays null, and deliverResult then never
            // calls the callback at all.
            if (db != null && db.isOpen()) {
                Cursor contactCursor = this.helper.queryAllContacts(db);
                data = new CursorBundle(null, null, contactCursor);
            }
        }


        return data;
    }

    protected void deliverResult(CursorBundle c) {
        // A null bundle and a missing callback both end here silently. Any cursor in the bundle is
        // left open.
        if (c != null && this.callback != null) {
            callback.onCursors(c.firstCursor, c.secondCursor, c.thirdCursor);
        }
    }
}
