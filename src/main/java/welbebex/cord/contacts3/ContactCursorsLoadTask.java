/*
 * Loads three contact cursors in one locked pass on a background thread and delivers them together
 * through CursorHandler.onCursors. ContactSaveTask builds its result with the same three queries
 * in the same order.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

class ContactCursorsLoadTask extends AsyncTask<Void, Integer, CursorBundle> {
    final ContactsRepository helper;

    final CursorHandler callback;

    ContactCursorsLoadTask(ContactsRepository helper, CursorHandler callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(CursorBundle result) {
        deliverResult(result);
    }

    @Override
    protected CursorBundle doInBackground(Void... params) {
        return this.loadCursors(params);
    }

    protected CursorBundle loadCursors(Void... params) {
        CursorBundle data = null;
        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = helper.dbHelper.getReadableDatabase();
            // If the database is null or closed, no bundle is made and the callback is never
            // invoked.
            if (db != null && db.isOpen()) {
                Cursor friendCursor = this.helper.queryBaseContacts(db);
                Cursor contactCursor = this.helper.queryVisibleContacts(db);
                Cursor phoneCursor = this.helper.queryFriendContacts(db);
                // Given the constructor's argument order, onCursors receives the queryBaseContacts
                // cursor first, the queryFriendContacts cursor second and the queryVisibleContacts
                // cursor third.
                data = new CursorBundle(friendCursor, phoneCursor, contactCursor);
            }
        }


        return data;
    }

    protected void deliverResult(CursorBundle c) {
        if (c != null && this.callback != null) {
            callback.onCursors(c.firstCursor, c.secondCursor, c.thirdCursor);
        }
    }
}
