/*
 * Cursor handler that runs the member search on the contacts controller. It posts any cursor that
 * comes back to the detail view as the additional-members cursor and also returns it to the
 * caller.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;

import java.util.ArrayList;

import welbebex.cord.callback2.CursorHandler;

class FilterCursorCallback extends CursorHandler {

    final ContactDetailView threadView;

    FilterCursorCallback(ContactDetailView v) {
        threadView = v;
    }

    @Override
    public Cursor queryCursorWithArgs(CharSequence selection, ArrayList<String> selectionArgs) {
        Cursor toReturn = threadView.contactsController.searchContactsIn(selection, selectionArgs);
        // A null result is returned as is, and nothing is posted.
        if (toReturn != null) {
            // Hand the cursor over to the UI thread.
            threadView.post(new CursorPostRunnable(this, toReturn));
        }
        return toReturn;
    }
}
