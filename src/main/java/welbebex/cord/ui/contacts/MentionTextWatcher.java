/*
 * Undoes a partial edit of a contact token in the invite field. onTextChanged runs first and
 * records, in the view's shared ignoreEdits and lastSearch fields, whether the changed range hits
 * a token. afterTextChanged then reads them, so the two calls must come in that order for each
 * edit.
 */
package welbebex.cord.ui.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Map;

/**
 * Deletes a whole token, and its contact from the invite, once an edit touches it. ignoreEdits
 * and lastSearch hold the touched token between onTextChanged and afterTextChanged.
 */
class MentionTextWatcher implements TextWatcher {
    final InviteFriendsView view;

    MentionTextWatcher(InviteFriendsView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // The replaced range, start plus the before characters after it, is looked up among the
        // tokens. A miss resets the shared state, so a later plain edit is not taken for a token
        // edit.
        Map.Entry<String, ReplacementToken> token = view.findEntryAt(start, before);
        if (token != null) {
            view.ignoreEdits = true;
            view.lastSearch = token.getKey();
        } else {
            view.ignoreEdits = false;
            view.lastSearch = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (view.ignoreEdits && !TextUtils.isEmpty(view.lastSearch)) {
            ReplacementToken token = view.selectedContacts.get(view.lastSearch);
            if (token != null) {
                // Keeps only the text before the token.
                CharSequence newText = view.inputField.getText().subSequence(0, token.start);
                // selectedIds is searched by the token's name. The friends list is redrawn only
                // when an entry was actually removed.
                int i = view.selectedIds.indexOf(token.name);
                if (i != -1) {
                    view.selectedIds.remove(i);
                    view.friendsAdapter.notifyDataSetChanged();
                }
                view.selectedContacts.remove(view.lastSearch);
                // Cleared before setText, which calls this watcher again.
                view.lastSearch = null;
                view.ignoreEdits = false;
                view.inputField.setText(newText);
                if (view.pendingAvatarIds.contains(token.detail)) {
                    view.pendingAvatarIds.remove(token.detail);
                }
            }
            // Runs even when lastSearch names no stored token, so the nav bar is refreshed after
            // every token edit.
            view.updateNavBarState();
        }
    }
}
