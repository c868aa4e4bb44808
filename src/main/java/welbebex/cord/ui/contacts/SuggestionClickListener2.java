/*
 * Handles a tap on an autocomplete suggestion: it flips the row's selected state and fills the
 * matching token's details from the contact. It then restyles the field text, adds the contact's
 * key through onMemberAdded and hides the keyboard.
 */
package welbebex.cord.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import welbebex.cord.model.UserData;
import welbebex.cord.util2.BitmapUtils;

class SuggestionClickListener2 implements AdapterView.OnItemClickListener {
    final MembersInputView delegate;

    SuggestionClickListener2(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        // Every suggestion row must be a ContactListItem, or this cast throws ClassCastException.
        ContactListItem item = (ContactListItem) v;

        item.setItemSelected(!item.isItemSelected());

        UserData user = delegate.suggestionAdapter.getContact(pos);
        if (user != null) {
            String tokenName = user.getCordKey();
            // Details are filled only for a token already registered under this key; rebuildText
            // and the key addition run either way.
            if (delegate.tokens.containsKey(tokenName)) {
                delegate.tokens.get(tokenName).name = user.getCordKey();
                delegate.tokens.get(tokenName).detail = user.getFirstName();
                delegate.tokens.get(tokenName).count = BitmapUtils.parseColor(user.getProfileUrl());
                delegate.tokens.get(tokenName).subtitle = user.getAvatarUrl();
            }
            delegate.rebuildText();
            delegate.onMemberAdded.onString(user.getCordKey());
        }
        delegate.hideKeyboard();
    }
}
