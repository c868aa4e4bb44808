/*
 * Saves a list of contacts and returns fresh cursors, all in one background pass under the shared
 * ContactsRepository.lock. Each UserData is inserted with type 0, followed by the repository's two
 * fixed entries with types 1 and 2. The same three cursors as ContactCursorsLoadTask are then
 * queried and delivered through CursorHandler.onCursors. deliverResult also clears the
 * repository's pendingTask field.
 */
package welbebex.cord.contacts3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import welbebex.cord.callback2.CursorHandler;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactSaveTask extends AsyncTask<ContactSaveRequest, Integer, CursorBundle> {

    final ContactsRepository helper;
    /**
     * Assigned in the background from the request rather than in the constructor, and read later
     * by deliverResult on the main thread.
     */
    CursorHandler callback;

    ContactSaveTask(ContactsRepository helper) {
        this.helper = helper;
    }

    @Override
    protected void onCancelled(CursorBundle c) {
        handleCancelled(c);
    }

    @Override
    protected void onPostExecute(CursorBundle result) {
        deliverResult(result);
    }

    protected void handleCancelled(CursorBundle result) {
    }

    @Override
    protected CursorBundle doInBackground(ContactSaveRequest... params) {
        return this.loadContacts(params);
    }

    protected CursorBundle loadContacts(ContactSaveRequest... params) {
        CursorBundle data = null;
        synchronized (ContactsRepository.lock) {
            // Only the first request is used, and any further requests passed to execute are
            // ignored.
            ContactSaveRequest request = params[0];
            ArrayList<UserData> contacts = request.contacts;
            this.callback = request.callback;
            SQLiteDatabase db = helper.dbHelper.getWritableDatabase();
            for (UserData u : contacts) {
                // Cancellation is checked before each insert. Contacts already written stay in the
                // table, the two fixed entries are not added, and the null result goes to
                // onCancelled. So deliverResult does not run, and pendingTask is not cleared on
                // this path.
                if (this.isCancelled()) {
                    return null;
                }

                this.helper.insertContact(u, 0);
            }

            // The fixed entries are written after the user's contacts, so they are present before
            // the cursors below are queried.
            this.helper.insertContact(this.helper.addMoreFriendsContact, 1);

            this.helper.insertContact(this.helper.shareAsLinkContact, 2);

            // Now that we've saved all the extra info, we can query the cursor and return it
            if (db != null && db.isOpen()) {
                Cursor friendCursor = this.helper.queryBaseContacts(db);
                Cursor contactCursor = this.helper.queryVisibleContacts(db);
                Cursor phoneCursor = this.helper.queryFriendContacts(db);
                // The order matches ContactCursorsLoadTask: base contacts first, friend contacts
                // second, visible contacts third.
                data = new CursorBundle(friendCursor, phoneCursor, contactCursor);
            }
        }

        return data;
    }

    protected void deliverResult(CursorBundle c) {
        if (c != null && this.callback != null) {
            callback.onCursors(c.firstCursor, c.secondCursor, c.thirdCursor);
        }

        // Cleared whether or not a bundle was produced or a callback was set.
        this.helper.pendingTask = null;
    }
}
