/*
 * Applies a ContactIndex to the database: it saves every contact in contactsToSave, requests
 * deletion of idsToDelete, then opens base, friend and full-list cursors and delivers them to the
 * CursorHandler. The writes and queries happen while the task holds ContactsRepository.lock.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.contacts2.ContactIndex;
import welbebex.cord.model.UserData;

class SyncContactsTask extends AsyncTask<Void, Void, CursorBundle> {
    final ContactsRepository repository;
    final ContactIndex contactsToSync;
    final CursorHandler listener;

    SyncContactsTask(ContactsRepository repository, ContactIndex contactsToSync,
                     CursorHandler listener) {
        this.repository = repository;
        this.contactsToSync = contactsToSync;
        this.listener = listener;
    }

    @Override
    protected CursorBundle doInBackground(Void... params) {
        return syncAndRequery(params);
    }

    @Override
    protected void onPostExecute(CursorBundle result) {
        deliverResult(result);
    }

    protected CursorBundle syncAndRequery(Void ... params) {
        CursorBundle bundle = null;

        synchronized (ContactsRepository.lock) {
            SQLiteDatabase db = repository.dbHelper.getWritableDatabase();
            Cursor cursor1;
            Cursor cursor2;
            Cursor cursor3;



            //the first contact is stored with row type 3, the rest with row type 4
            boolean first = true;
            // Row type depends only on position, so the order of contactsToSave decides which
            // contact gets type 3.
            for(UserData contact : contactsToSync.contactsToSave) {
                if(first) {
                    repository.insertContact(contact, 3);
                    first = false;
                }
                else   {
                    repository.insertContact(contact, 4);

                }
            }
            if(!contactsToSync.idsToDelete.isEmpty())
                repository.deleteContacts(contactsToSync.idsToDelete, null);

            // If the database is not open, bundle stays null and deliverResult skips the listener.
            if(db != null&& db.isOpen()) {
                cursor1 = repository.queryBaseContacts(db);
                cursor3 = repository.queryAllContacts(db);
                // The friend cursor fills the middle slot that the delete tasks leave null.
                cursor2 = repository.queryFriendContacts(db);
                bundle = new CursorBundle(cursor1, cursor2, cursor3);

            }

        }

        return bundle;

    }

    protected void deliverResult(CursorBundle bundle) {
        if(bundle != null&&listener!=null) {
            listener.onCursors(bundle.firstCursor, bundle.secondCursor, bundle.thirdCursor);

        }


    }
}
