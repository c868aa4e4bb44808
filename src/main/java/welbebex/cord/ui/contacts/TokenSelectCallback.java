/*
 * Records a token the input reports after a replacement. It finds the last place the token's text
 * occurs, derives the map key, stores new start and end offsets, then redraws the contact list.
 */
package welbebex.cord.ui.contacts;

import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;

class TokenSelectCallback extends ResultListener {

    final RecipientPickerView view;

    TokenSelectCallback(RecipientPickerView view) {
        this.view = view;
    }

    @Override
    public void onUiItem(final ReplacementToken token) {
        if (token != null && !TextUtils.isEmpty(token.text)) {
            // find the start position of the token
            int start = view.tokenInput.getText().toString().lastIndexOf(token.text);
            int end = start + token.text.length();
            // Example: token text "ann," gives key "ann", the string updateToken received before
            // it appended the comma.
            String key = token.text.trim().replaceAll(",", "");
            if (view.tokens.containsKey(key)) {
                view.tokens.get(key).text = token.text;
                view.tokens.get(key).start = start;
                view.tokens.get(key).end = end;

            } else {
                token.start = start;
                token.end = end;
                view.tokens.put(key, token);
            }
            view.contactAdapter.notifyDataSetChanged();
        }
    }
}
