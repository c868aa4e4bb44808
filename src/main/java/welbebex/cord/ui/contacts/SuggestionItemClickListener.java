/*
 * Handles a tapped suggestion: flips the row's selected state, copies the contact's details onto a
 * token already stored under its key, and rebuilds the input text. It then adds the key to the
 * selection once and hides the keyboard.
 */
package welbebex.cord.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

    final RecipientPickerView view;

    SuggestionItemClickListener(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // toggle the contact item selection
        ((ContactListItem) view).setItemSelected(!((ContactListItem) view).isItemSelected());
        // the user details
        UserData userData = this.view.suggestionAdapter.getContact(position);
        // With no contact at this position, only the keyboard is hidden.
        if (userData != null) {
            String key = userData.getCordKey();
            if (this.view.tokens.containsKey(key)) {
                this.view.tokens.get(key).name = userData.getCordKey();
                this.view.tokens.get(key).detail = userData.getFirstName();
                this.view.tokens.get(key).count = BitmapUtils.parseColor(userData.getProfileUrl());
                this.view.tokens.get(key).subtitle = userData.getAvatarUrl();
            }
            this.view.refreshTokenText();
            this.view.itemSelectCallback.onString(userData.getCordKey());
        }
        this.view.hideKeyboard();
    }
}
