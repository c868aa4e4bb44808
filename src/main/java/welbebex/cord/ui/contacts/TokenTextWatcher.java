/*
 * Removes whole recipient tokens when the user edits into them. onTextChanged looks up a token
 * covering the changed range and remembers its key; afterTextChanged then drops that token's id
 * from selectedIds or pendingIds, notifies the callback for selected ids, cuts the input back to
 * the token's start, and shows or hides the action button and contact list to match. The two
 * methods share hasActiveToken and activeTokenKey, so afterTextChanged acts only on a key set by
 * the onTextChanged call just before it.
 */
package welbebex.cord.ui.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import welbebex.cord.CordApplication;

import java.util.Map;

class TokenTextWatcher implements TextWatcher {
    TokenTextWatcher(ContactPickerFragment f) {
        this.fragment = f;
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Map.Entry<String, ReplacementToken> token = fragment.findTokenAt(start, count);
        if (token != null) {
            fragment.hasActiveToken = true;
            fragment.activeTokenKey = token.getKey();
        } else {
            fragment.hasActiveToken = false;
            fragment.activeTokenKey = null;
        }
    }

    public void afterTextChanged(Editable editable) {
        // An edit touched a token: drop the token and its selection
        if (fragment.hasActiveToken && !TextUtils.isEmpty(fragment.activeTokenKey)) {
            ReplacementToken token = fragment.replacementTokens.get(fragment.activeTokenKey);
            if (token != null) {
                // Everything from the token's start onward is cut, so text after the token is lost
                // too: "Ann, Bob" with Bob's token starting at 5 keeps "Ann, ".
                CharSequence cleared = fragment.inputField.getText().subSequence(0, token.start);
                int selectedIdx = fragment.selectedIds.indexOf(token.name);
                if(selectedIdx != -1) {
                    fragment.selectedIds.remove(selectedIdx);
                    if(fragment.callback != null) fragment.callback.onStatusChanged(token.name, false);
                    fragment.listAdapter.notifyDataSetChanged();
                } else {
                    int idx = fragment.pendingIds.indexOf(token.name);
                    if(idx != -1) {
                        fragment.pendingIds.remove(idx);
                        fragment.listAdapter.notifyDataSetChanged();
                    }
                }
                // setText below runs this watcher again, so the token and both flags are cleared
                // before it.
                fragment.replacementTokens.remove(fragment.activeTokenKey);
                fragment.activeTokenKey = null;
                fragment.hasActiveToken = false;

                fragment.inputField.setText(cleared);
                if (fragment.recentTokens.contains(token.detail)) {
                    fragment.recentTokens.remove(token.detail);
                }
            }
            // && binds before ||, so the button hides when both lists are empty or when the input
            // is empty.
            if (fragment.selectedIds.isEmpty() && fragment.pendingIds.isEmpty() || TextUtils.isEmpty(fragment.inputField.getText())) {
                fragment.getNavBar().hideActionButton();
                if(fragment.navState == ContactPickerFragment.STATE_FULL) {
                    fragment.hideContacts();
                }
            } else {
                if (!CordApplication.isTablet) {
                    fragment.getNavBar().showActionButton();
                }
                if(fragment.navState == ContactPickerFragment.STATE_COMPACT) fragment.showContacts();
            }
        }
    }
    final ContactPickerFragment fragment;
}
