/*
 * Records where a replaced recipient token sits in the search field, keyed by its text without
 * commas or edge spaces, updating the text and span of an existing entry or storing the new token.
 */
package welbebex.cord.ui;

import android.text.TextUtils;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.ui.contacts.ReplacementToken;

class TokenReplaceCallback extends ResultListener {
	final ContactSearchView outer;

	TokenReplaceCallback(ContactSearchView outer) {
		this.outer = outer;
	}

	@Override
	public void onUiItem(ReplacementToken token) {
		if(token != null && !TextUtils.isEmpty(token.text)) {
			String fieldText = outer.searchField.getText().toString();
			// Takes the last occurrence of the text; if it is absent, start is -1 and end is the
			// text length minus one.
			int startIndex = fieldText.lastIndexOf(token.text);
			int endIndex =  startIndex + token.text.length();

			// E.g. " Ann," becomes "Ann", the same key updateToken looks up by name.
			String nameKey = token.text.trim().replaceAll(",", "");
			if(outer.contacts.containsKey(nameKey)) {
				outer.contacts.get(nameKey).text = token.text;
				outer.contacts.get(nameKey).start = startIndex;
				outer.contacts.get(nameKey).end = endIndex;
			} else {
				token.start = startIndex;
				token.end = endIndex;
				outer.contacts.put(nameKey, token);
			}
			// Tells the list adapter its data changed so its rows refresh.
			outer.tokenAdapter.notifyDataSetChanged();
		}
	}
}
