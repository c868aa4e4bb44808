/*
 * Takes the remote search results as the adapter's whole item list, assigning the reference
 * itself, then redraws the list.
 */
package welbebex.cord.contacts2;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactsFilterCallback extends ResultListener {

    final ContactsFilter filter;

    ContactsFilterCallback(ContactsFilter f) {
        filter = f;
    }

    @Override
    public void onChannelRefs(ArrayList<UserData> channelRefs) {
        filter.adapter.items = channelRefs;
        filter.adapter.notifyDataSetChanged();
    }
}
