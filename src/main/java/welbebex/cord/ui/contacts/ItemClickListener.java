/*
 * Handles a tap on a search suggestion by toggling the row's selection and copying the contact's
 * details into the token already stored under its key, then refreshing the tokens and passing the
 * key on.
 */
package welbebex.cord.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

/**
 * Handles a tap on a search suggestion: flips its row state, fills in the contact's token and
 * adds the contact to the invite.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final InviteFriendsView view;

    ItemClickListener(InviteFriendsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
        ((ContactListItem) row).setItemSelected(!((ContactListItem) row).isItemSelected());
        // May be null for this position, in which case only the keyboard is hidden.
        UserData userData = view.searchAdapter.getContact(position);
        if (userData != null) {
            String key = userData.getCordKey();
            // Only updates an existing entry; a key with no entry is not added here.
            if (view.selectedContacts.containsKey(key)) {
                view.selectedContacts.get(key).name = key;
                view.selectedContacts.get(key).detail = userData.getFirstName();
                view.selectedContacts.get(key).count = BitmapUtils.parseColor(userData.getProfileUrl());
                view.selectedContacts.get(key).subtitle = userData.getAvatarUrl();
            }
            view.refreshTokens();
            view.replaceTextCallback.onString(key);
        }
        // Runs whether or not a contact was found.
        view.hideKeyboard();
    }
}
