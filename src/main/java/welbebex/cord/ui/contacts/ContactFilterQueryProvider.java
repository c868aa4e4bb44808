/*
 * Connects Android adapter filtering to the fragment's cursor handler, which is looked up on every
 * query so that a handler set later takes effect.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

/**
* Supplies results to the contact filter adapter.
*/
class ContactFilterQueryProvider implements FilterQueryProvider {
    final ContactPickerFragment fragment;

    ContactFilterQueryProvider(ContactPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        if (fragment.cursorHandler != null) {
            return fragment.cursorHandler.queryCursor(constraint);
        } else {
            // With no handler set, the adapter receives no cursor for this constraint.
            return null;
        }
    }
}
