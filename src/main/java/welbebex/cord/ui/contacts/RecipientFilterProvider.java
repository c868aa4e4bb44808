/*
 * Supplies the suggestion cursor for the typed text by querying with the group's tags. It returns
 * null until both the query callback and the group data have been set on the view.
 */
package welbebex.cord.ui.contacts;

import android.database.Cursor;
import android.widget.FilterQueryProvider;

class RecipientFilterProvider implements FilterQueryProvider {

    final RecipientPickerView view;

    RecipientFilterProvider(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public Cursor runQuery(final CharSequence text) {
        // run the query
        if (view.queryCallback != null && view.groupData != null) {
            return view.queryCallback.queryCursorWithArgs(text, view.groupData.getTags());
        } else {
            return null;
        }
    }
}
