/*
 * Filters the adapter by sending queries longer than three characters to a remote user search.
 * Results arrive later through ContactsFilterCallback, not through FilterResults, which is null
 * here.
 */
package welbebex.cord.contacts2;

import android.text.TextUtils;
import android.widget.Filter;

import welbebex.cord.model.UserData;

class ContactsFilter extends Filter {

    final ContactsAdapter adapter;

    ContactsFilter(ContactsAdapter spr) {
        adapter = spr;
    }

    public CharSequence convertResultToString(Object resultValue) {
        return ((UserData)resultValue).getUsername();
    }

    protected FilterResults performFiltering(CharSequence constraint) {

        // For example, "abcd" (4 characters) starts a search, while "abc" does not.
        if(!TextUtils.isEmpty(constraint) && constraint.length() > 3) {
            adapter.contactsController.searchRemoteUsers(constraint.toString(), new ContactsFilterCallback(this));
        }

        return null;
    }

    protected void publishResults(CharSequence constraint, FilterResults filterResults) {
        // Empty or short queries empty the list. Longer queries leave the current items in place
        // until the search callback replaces them.
        if(TextUtils.isEmpty(constraint) || constraint.length() <= 3) {
            adapter.items.clear();
        }
        adapter.notifyDataSetChanged();
    }
}
