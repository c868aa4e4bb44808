/*
 * Feeds contacts-controller results into ContactsView. Each filtered list goes into the view's
 * list adapter, and when loading is done the search field is cleared half a second later.
 */
package welbebex.cord.ui.contacts;

import welbebex.cord.R;
import welbebex.cord.contacts2.ContactListListener;
import welbebex.cord.model.UserData;

import java.util.ArrayList;

class ContactsSyncListener extends ContactListListener {

    final ContactsView view;

    ContactsSyncListener(ContactsView v) {
        view = v;
    }

    @Override
    public void onContactsFiltered(ArrayList<UserData> filteredContacts) {
        if(!filteredContacts.isEmpty()) {
            // Prepends the suggested-contacts label row unless the list already starts with a
            // divider, so a list that already has one never gets a second; the caller's list is
            // changed in place.
            if(!filteredContacts.get(0).getCordKey().equals("DIVIDER")) {
                UserData suggestedHeader = new UserData();
                suggestedHeader.setCordKey("DIVIDER");
                suggestedHeader.setUserKey(view.getResources().getString(R.string.label_suggested_contacts));
                filteredContacts.add(0, suggestedHeader);
            }
        }
        view.listAdapter.setItems(filteredContacts);
        view.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDone() {
        // The 500 ms delay lets the final list settle before refreshRunnable empties the search
        // field.
        view.postDelayed(view.refreshRunnable, 500);
    }
}
