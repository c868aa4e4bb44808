/*
 * Deletes one contact by _id off the main thread, then opens cursors over the base rows and over
 * all rows while still holding ContactsRepository.lock. Both cursors go to a CursorHandler on the
 * main thread, and the middle slot is always null.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

class DeleteContactTask extends AsyncTask<Void, Void, CursorBundle> {
    final ContactsRepository repository;
    final String contactId;
    final CursorHandler listener;

    DeleteContactTask(ContactsRepository repository, String contactId, CursorHandler listener) {
        this.repository = repository;
        this.contactId = contactId;
        this.listener = listener;
    }

    @Override
    protected CursorBundle doInBackground(Void... params) {
        return deleteAndRequery(params);
    }

    @Override
    protected void onPostExecute(CursorBundle result) {
        deliverResult(result);
    }

    protected CursorBundle deleteAndRequery(Void ... params) {
        CursorBundle bundle = null;

        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = repository.dbHelper.getWritableDatabase();
            // An id with no matching row deletes nothing, and the requery still runs.
            db.delete("contacts", "_id=?", new String[]{contactId});

            Cursor cursor1 = repository.queryBaseContacts(db);
            Cursor cursor3 = repository.queryAllContacts(db);
            bundle = new CursorBundle(cursor1, null, cursor3);


        }

        return bundle;

    }

    protected void deliverResult(CursorBundle bundle) {
        // The listener is called without a null check, so callers must pass one.
        listener.onCursors(bundle.firstCursor, bundle.secondCursor, bundle.thirdCursor);

    }
}
