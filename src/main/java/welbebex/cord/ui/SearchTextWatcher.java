/*
 * Removes a whole contact token when an edit touches it. onTextChanged asks ContactSearchView
 * which token covers the edited range and records its key in owner.lastQuery and owner.hasChanges.
 * afterTextChanged then drops that token from the selection lists, the contacts map and the text.
 * The two callbacks share state only through those owner fields, relying on TextWatcher calling
 * them in that order for each edit.
 */
package welbebex.cord.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Map;

import welbebex.cord.ui.contacts.ReplacementToken;

class SearchTextWatcher implements TextWatcher {
    final ContactSearchView owner;

    SearchTextWatcher(ContactSearchView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Map.Entry entry = owner.tokenAt(start, count);
        // A null entry, meaning tokenAt matched nothing, clears the pending state, so
        // afterTextChanged does nothing.
        if (entry != null) {
            owner.hasChanges = true;
            owner.lastQuery = (String) entry.getKey();
        } else {
            owner.hasChanges = false;
            owner.lastQuery = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.hasChanges && !TextUtils.isEmpty(owner.lastQuery)) {
            ReplacementToken label = owner.contacts.get(owner.lastQuery);
            if (label != null) {
                // Only the text before the token's start is kept and put back into the field
                // below, so the token and anything after it are removed.
                CharSequence restore = owner.searchField.getText().subSequence(0, label.start);
                // The key is checked as a selected name first and only then as a selected number.
                // Only a name updates the header view.
                int idx = owner.selectedNames.indexOf(label.name);
                if (idx != -1) {
                    owner.selectedNames.remove(idx);
                    if (owner.headerView != null) {
                        owner.headerView.setContactSelected(label.name, false);
                    }
                    owner.tokenAdapter.notifyDataSetChanged();
                } else {
                    idx = owner.selectedNumbers.indexOf(label.name);
                    if (idx != -1) {
                        owner.selectedNumbers.remove(idx);
                        owner.tokenAdapter.notifyDataSetChanged();
                    }
                }
                // The map entry and the pending state are cleared before setText, because setText
                // runs this watcher again, and the nested pass cannot look up the removed entry.
                owner.contacts.remove(owner.lastQuery);
                owner.lastQuery = null;
                owner.hasChanges = false;
                owner.searchField.setText(restore);
                if (owner.loadingAvatarKeys.contains(label.detail)) {
                    owner.loadingAvatarKeys.remove(label.detail);
                }
            }
            // This runs even when the key had no entry in contacts.
            owner.updateContinueState();
        }
    }
}
