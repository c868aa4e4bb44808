/*
 * Supplies the invite screen's search adapter with data: the contacts controller turns each typed
 * constraint into a cursor of suggested contacts.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class ContactFilterProvider2 implements FilterQueryProvider {
    final InviteFriendsView outer;

    ContactFilterProvider2(final InviteFriendsView outer) {
        this.outer = outer;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        return outer.contactsController.suggestContacts(constraint);
    }
}
