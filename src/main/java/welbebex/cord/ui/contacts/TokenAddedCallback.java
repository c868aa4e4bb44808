/*
 * Records where a new token's text sits in the recipient input, keyed by that text trimmed and
 * stripped of commas. An existing token under the key takes the new text and span; otherwise the
 * incoming token is stored. The contact adapter then refreshes.
 */
package welbebex.cord.ui.contacts;

import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;

class TokenAddedCallback extends ResultListener {
    TokenAddedCallback(ContactPickerFragment f) {
        super();
        this.fragment = f;
    }
    public void onUiItem(ReplacementToken replacementToken) {
        if (replacementToken == null || TextUtils.isEmpty(replacementToken.text)) return;
        // lastIndexOf picks the latest occurrence; if the text is absent, start is -1 and end
        // becomes length minus one, so "Ann, " gives an end of 4.
        int start = fragment.recipientInput.getText().toString().lastIndexOf(replacementToken.text);
        int end = start + replacementToken.text.length();
        String key = replacementToken.text.trim().replaceAll(",", "");
        if (fragment.tokens.containsKey(key)) {
            fragment.tokens.get(key).text = replacementToken.text;
            fragment.tokens.get(key).start = start;
            fragment.tokens.get(key).end = end;
        } else {
            replacementToken.start = start;
            replacementToken.end = end;
            fragment.tokens.put(key, replacementToken);
        }
        fragment.contactAdapter.notifyDataSetChanged();
    }
    final ContactPickerFragment fragment;
}
