/*
 * Deletes a batch of contacts by _id in a single statement, then opens cursors over the base rows
 * and over all rows under the lock. It delivers them to an optional CursorHandler;
 * SyncContactsTask starts it through the repository with no handler.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;

class DeleteContactsTask extends AsyncTask<Void, Void, CursorBundle> {
    final ContactsRepository repository;
    final String [] contactIds;
    final CursorHandler listener;

    DeleteContactsTask(ContactsRepository repository, String [] contactIds, CursorHandler listener) {
        this.repository = repository;
        this.contactIds = contactIds;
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


            //one "?" placeholder per id, comma separated
            char []charArray = new char[contactIds.length-1];
            // Each '\0' in the array becomes "?,", and one more "?" closes the list. Three ids
            // give a two-character array, then "?,?,", then "?,?,?". The array length needs at
            // least one id to be valid.
            String objects = new String(charArray).replace("\0", "?,");
            objects = objects+"?";
            db.delete("contacts", "_id IN (" + objects + ")",
                    contactIds);

            Cursor cursor1 = repository.queryBaseContacts(db);
            Cursor cursor3 = repository.queryAllContacts(db);
            bundle = new CursorBundle(cursor1, null, cursor3);


        }

        return bundle;

    }

    protected void deliverResult(CursorBundle bundle) {
        // With no listener, the cursors are not delivered anywhere.
        if(listener!=null)
            listener.onCursors(bundle.firstCursor, bundle.secondCursor, bundle.thirdCursor);

    }
}
