/*
 * Turns typed search text into a contacts cursor by passing it to the fragment's contact store
 * together with the fragment's list mode, which is read fresh on each query.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;

/**
* Queries contacts based on typed constraints.
*/
class ContactCursorFilter extends CursorHandler {
    final ContactPickerFragment fragment;

    ContactCursorFilter(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Cursor queryCursor(CharSequence constraint) {
        return fragment.contactStore.queryContacts(constraint, fragment.listMode);
    }
}
