/*
 * Registers or updates a token each time the field replaces text with one. The token is located at
 * the last occurrence of its text, and the map key is that text trimmed and stripped of commas.
 */
package welbebex.cord.ui.contacts;

import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;

class TokenReplaceCallback extends ResultListener {
    final MembersInputView delegate;

    TokenReplaceCallback(MembersInputView delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onUiItem(ReplacementToken v) {
        if (v == null || TextUtils.isEmpty(v.text)) {
            return;
        }

        // Example: with field "ann,bob," and token text "bob,", i = 4, l = 8 and the key is "bob".
        // An existing entry keeps its object and only gets the new text and offsets.
        int i = delegate.inputField.getText().toString().lastIndexOf(v.text);
        int l = i + v.text.length();
        String s = v.text.trim().replaceAll(",", "");
        if (delegate.tokens.containsKey(s)) {
            delegate.tokens.get(s).text = v.text;
            delegate.tokens.get(s).start = i;
            delegate.tokens.get(s).end = l;
        } else {
            v.start = i;
            v.end = l;
            delegate.tokens.put(s, v);
        }

        delegate.selectedAdapter.notifyDataSetChanged();
    }
}
