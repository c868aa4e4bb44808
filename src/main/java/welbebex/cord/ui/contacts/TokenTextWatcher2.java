/*
 * Deletes a whole token when an edit lands inside it. onTextChanged finds the token under the
 * edited range and remembers its key. afterTextChanged removes that token from the text, the map
 * and the selection, then updates the bottom bar.
 */
package welbebex.cord.ui.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.util.Map;

class TokenTextWatcher2 implements TextWatcher {

    final RecipientPickerView view;

    TokenTextWatcher2(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, int count, int after) {
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
        // An edit at or past the end of the token's key, such as at its trailing comma, gives null
        // here.
        Map.Entry<String, ReplacementToken> token = this.view.tokenAt(start, count);
        if (token != null) {
            this.view.tokenSelected = true;
            this.view.activeTokenKey = token.getKey();
        } else {
            this.view.tokenSelected = false;
            this.view.activeTokenKey = null;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.view.tokenSelected && !TextUtils.isEmpty(this.view.activeTokenKey)) {
            ReplacementToken v = this.view.tokens.get(this.view.activeTokenKey);
            if (v != null) {
                // Only the text before the token's start survives; everything from the token
                // onward is cut.
                CharSequence newText = this.view.tokenInput.getText().subSequence(0, v.start);
                int i = this.view.selectedContacts.indexOf(v.name);
                if (i != -1) {
                    this.view.selectedContacts.remove(i);
                    this.view.contactAdapter.notifyDataSetChanged();
                }
                this.view.tokens.remove(this.view.activeTokenKey);
                this.view.activeTokenKey = null;
                this.view.tokenSelected = false;
                this.view.tokenInput.setText(newText);
                // check if the token is loading
                if (this.view.avatarLoading.contains(v.detail)) {
                    this.view.avatarLoading.remove(v.detail);
                }
            }
            this.view.updateBottomBar();
        }
    }
}
