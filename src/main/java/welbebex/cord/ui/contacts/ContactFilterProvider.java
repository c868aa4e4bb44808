/*
 * Supplies filtered suggestion cursors to the autocomplete adapter by passing each typed
 * constraint to the view's current queryCallback.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class ContactFilterProvider implements FilterQueryProvider {
    final MembersInputView delegate;

    ContactFilterProvider(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public Cursor runQuery(CharSequence constraint) {
        if (delegate.queryCallback != null) {
            return delegate.queryCallback.queryCursor(constraint);
        }
        // With no callback set, null is returned, and the adapter then shows no suggestions.
        return null;
    }
}
