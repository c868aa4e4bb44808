/*
 * Turns typed text into contact suggestions in two stages. First, performFiltering, which the
 * Filter framework runs off the UI thread, reads local matches from a contacts cursor into the
 * adapter's cachedItems. It then starts a remote user search and returns null, so the framework
 * publishes nothing itself. Later, the search handler merges local and remote results and calls
 * publishList, which wraps them and passes them to publishResults to replace the adapter's items.
 */
package welbebex.cord.ui;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.Filter;

import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

import java.util.ArrayList;

class ContactSuggestionFilter extends Filter {
    final ContactSuggestionAdapter adapter;

    ContactSuggestionFilter(ContactSuggestionAdapter contactSuggestionAdapter) {
        adapter = contactSuggestionAdapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        // A chosen suggestion is converted to its cord key.
        return ((UserData) resultValue).getCordKey();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        final ArrayList arrayList = new ArrayList();
        // Only queries of three or more characters run; shorter ones return null and leave the
        // current suggestions unchanged.
        if (!TextUtils.isEmpty(constraint) && constraint.length() > 2) {
            Cursor nameMatches = adapter.contactsController.searchContacts(constraint, true);
            if (null != nameMatches) {
                // Cleared only when the cursor is non-null, so a null cursor leaves the previous
                // local matches in place for the merge.
                adapter.cachedItems.clear();
                // On an empty cursor, moveToFirst leaves the position after the last row, so the
                // loop does not run.
                nameMatches.moveToFirst();
                while (!nameMatches.isAfterLast()) {
                    String userName = nameMatches.getString(nameMatches.getColumnIndex("username"));
                    String displayName = nameMatches.getString(nameMatches.getColumnIndex("display_name"));
                    String colorString = nameMatches.getString(nameMatches.getColumnIndex("color_string"));
                    String id = nameMatches.getString(nameMatches.getColumnIndex("_id"));
                    String photoUrl = nameMatches.getString(nameMatches.getColumnIndex("photo_url"));
                    String photoObject = nameMatches.getString(nameMatches.getColumnIndex("photo_object"));
                    nameMatches.getInt(nameMatches.getColumnIndex("row_type"));
                    int isGroup = nameMatches.getInt(nameMatches.getColumnIndex("is_group"));
                    nameMatches.getInt(nameMatches.getColumnIndex("number_of_members"));
                    UserData item = new UserData();
                    // Columns land in fields with other names: display name becomes username,
                    // colour string becomes profile URL (and its parsed value the level), _id
                    // becomes cord key, and photo object becomes first name.
                    item.setUserKey(userName);
                    item.setUsername(displayName);
                    item.setProfileUrl(colorString);
                    int color = BitmapUtils.parseColor(colorString);
                    item.setLevel(color);
                    item.setCordKey(id);
                    item.setAvatarUrl(photoUrl);
                    item.setFirstName(photoObject);
                    // An is_group value of 1 is recorded as pinned.
                    item.setPinned((isGroup == 1));
                    adapter.cachedItems.add(item);
                    nameMatches.moveToNext();
                }
                nameMatches.close();
            }
            // The constraint and the empty list created above go to the handler, which fills that
            // list when results arrive.
            adapter.contactsController.searchUsersByQuery(constraint.toString(), new ContactSearchResultHandler(this, arrayList, constraint));
        }
        // Null results make publishResults do nothing, so items change only through publishList.
        return null;
    }

    /**
     * Publishes a finished list the way performFiltering would have returned it. FilterResults can
     * only be built inside a Filter, so the search handler comes through here.
     */
    final void publishList(CharSequence constraint, ArrayList list) {
        FilterResults filterResults = new FilterResults();
        filterResults.values = list;
        filterResults.count = list.size();
        publishResults(constraint, filterResults);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (results != null) {
            adapter.items = (ArrayList<UserData>)results.values;
            adapter.notifyDataSetChanged();
        }
    }
}
