/*
 * Handles a tap on a search suggestion. It toggles the row's selected look and copies the tapped
 * user's fields into the matching token held in ContactSearchView.contacts. It then rebuilds the
 * search text and reports the user's key through tokenCallback. Users flagged dirty are refetched
 * from the server, and the keyboard is hidden even when the adapter returns no user.
 */
package welbebex.cord.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import welbebex.cord.model.UserData;
import welbebex.cord.ui.contacts.ContactListItem;
import welbebex.cord.util2.BitmapUtils;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final ContactSearchView owner;

    ResultItemClickListener(ContactSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows must be ContactListItem views, or this cast throws ClassCastException.
        ContactListItem item = (ContactListItem)view;
        item.setItemSelected(!item.isItemSelected());
        UserData user = (UserData)owner.suggestionAdapter.getItem(position);
        if (user != null) {
            String name = user.getCordKey();
            // Only a key already in contacts is refreshed. An unknown key skips the copy but still
            // rebuilds the text and fires the callback.
            if (owner.contacts.containsKey(name)) {
                owner.contacts.get(name).name = user.getCordKey();
                owner.contacts.get(name).address = user.getUsername();
                owner.contacts.get(name).detail = user.getFirstName();
                owner.contacts.get(name).count = BitmapUtils.parseColor(user.getProfileUrl());
                owner.contacts.get(name).subtitle = user.getAvatarUrl();
            }
            owner.rebuildSearchText();
            owner.tokenCallback.onString(user.getCordKey());
            if (user.isDirty()){
                ArrayList<Long> list = new ArrayList<>();
                // The key must be numeric here, or Long.valueOf throws NumberFormatException.
                list.add(Long.valueOf(user.getCordKey()));
                owner.contactsController.fetchContactsFromServer(list);
            }
        }
        owner.hideKeyboard();
    }
}
