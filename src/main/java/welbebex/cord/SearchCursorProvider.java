/*
 * Supplies a cursor for a search constraint by passing the contact search to the fragment's
 * activity host. It returns null when no host is attached.
 */
package welbebex.cord;

import android.database.Cursor;

import welbebex.cord.callback2.CursorHandler;

class SearchCursorProvider extends CursorHandler {
    final ContactManagementFragment fragment;

    SearchCursorProvider(ContactManagementFragment fragment) {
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
