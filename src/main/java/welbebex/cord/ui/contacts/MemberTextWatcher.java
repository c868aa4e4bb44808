/*
 * Watches edits to the recipient field so that deleting inside a token removes the whole member.
 * onTextChanged records which token, if any, the edit touched. afterTextChanged then cuts the
 * field back to that token's start. It also removes the member from selectedIds and the token map,
 * and refreshes the list and the confirm state.
 */
package welbebex.cord.ui.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Map;

class MemberTextWatcher implements TextWatcher {
    final MembersInputView delegate;

    MemberTextWatcher(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Map.Entry<String, ReplacementToken> v = delegate.findTokenAt(start, count);
        if (v != null) {
            delegate.tokenHighlighted = true;
            delegate.highlightedTokenKey = v.getKey();
        } else {
            delegate.tokenHighlighted = false;
            delegate.highlightedTokenKey = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (delegate.tokenHighlighted && !TextUtils.isEmpty(delegate.highlightedTokenKey)) {
            ReplacementToken token = delegate.tokens.get(delegate.highlightedTokenKey);
            if (token != null) {
                // Everything from the token's start onward is dropped: with "ann,bob," and bob
                // starting at 4, the field becomes "ann,".
                CharSequence cutText = delegate.inputField.getText().subSequence(0, token.start);

                int id = delegate.selectedIds.indexOf(token.name);
                if (id != -1) {
                    delegate.selectedIds.remove(id);
                    delegate.selectedAdapter.notifyDataSetChanged();
                }
                delegate.tokens.remove(delegate.highlightedTokenKey);
                // Clearing these before setText matters because setText re-enters this watcher;
                // that nested pass only acts if the new edit itself lands in a token.
                delegate.highlightedTokenKey = null;
                delegate.tokenHighlighted = false;
                delegate.inputField.setText(cutText);

                if (delegate.pendingAvatarKeys.contains(token.detail)) {
                    delegate.pendingAvatarKeys.remove(token.detail);
                }
            }
            // Runs whenever a highlight was set, even if its key was no longer in the map.
            delegate.updateConfirmButton();
        }
    }
}
