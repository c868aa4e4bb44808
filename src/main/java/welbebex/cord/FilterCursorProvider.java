/*
 * Supplies a cursor for a filter constraint by passing the contact search to the fragment's
 * activity host. It returns null when no host is attached.
 */
package welbebex.cord;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;

class FilterCursorProvider extends CursorHandler {
    final ContactManagementFragment fragment;

    FilterCursorProvider(ContactManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Cursor queryCursor(CharSequence constraint) {
        if (fragment.activityHost != null) {
            return fragment.activityHost.searchContacts(constraint);
        } else {
            return null;
        }
    }
}
