/*
 * Receives the remote user search started by ContactSuggestionFilter and publishes the merged
 * suggestion list.
 */
package welbebex.cord.ui;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactSearchResultHandler extends ResultListener {
    final ContactSuggestionFilter filter;
    final ArrayList list;
    final CharSequence sequence;

    ContactSearchResultHandler(ContactSuggestionFilter contactSuggestionFilter, ArrayList list1, CharSequence chars) {
        this.filter = contactSuggestionFilter;
        this.list = list1;
        this.sequence = chars;
    }

    @Override
    public void onChannelRefs(ArrayList<UserData> searchResults) {
        filter.adapter.filteredItems = searchResults;
        list.addAll(filter.adapter.cachedItems);
        list.addAll(filter.adapter.filteredItems);
        filter.publishList(sequence, list);
    }
}
