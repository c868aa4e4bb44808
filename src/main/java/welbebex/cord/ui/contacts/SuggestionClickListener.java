/*
 * Handles a tap on a search suggestion. The row's selected look flips first. In multi-select, an
 * existing replacement token for the user's Cord key is refreshed from the user data, avatars are
 * redrawn and the dialer pad selects the contact; in single-select the user is added as a contact
 * and the input and tokens are cleared. The keyboard is hidden in every case.
 */
package welbebex.cord.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

class SuggestionClickListener implements AdapterView.OnItemClickListener {
    SuggestionClickListener(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        ((ContactListItem)view).setItemSelected(!((ContactListItem) view).isItemSelected());
        UserData user = fragment.searchAdapter.getItem(position);
        if(fragment.multiSelect) {
            if(user != null) {
                String key = user.getCordKey();
                if(fragment.replacementTokens.containsKey(key)) {
                    fragment.replacementTokens.get(key).name = user.getCordKey();
                    fragment.replacementTokens.get(key).address = user.getUsername();
                    fragment.replacementTokens.get(key).detail = user.getFirstName();
                    // The token count holds a color parsed from the profile URL field, the same
                    // parse used for addContact below.
                    fragment.replacementTokens.get(key).count = BitmapUtils.parseColor(user.getProfileUrl());
                    fragment.replacementTokens.get(key).subtitle = user.getAvatarUrl();
                }
                fragment.refreshAvatars();
                fragment.dialerPadController.selectContact(user.getCordKey());
            }
        } else if(user != null) {
            // In single-select, a null user is skipped, as in multi-select.
            fragment.contactsController.addContact(user.getCordKey(), user.getUserKey(), user.getFirstName(), user.getAvatarUrl(), BitmapUtils.parseColor(user.getProfileUrl()));
            fragment.inputField.setText("");
            fragment.replacementTokens.clear();
        }

        fragment.hideKeyboard(fragment.inputField);
    }
    final ContactPickerFragment fragment;
}
