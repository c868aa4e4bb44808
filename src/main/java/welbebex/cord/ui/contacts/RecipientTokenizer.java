/*
 * Comma tokenizer that saves, in package fields, the last text and cursor positions it was asked
 * about; RecipientAutoCompleteView reads these after a replacement. Tokens split on commas only,
 * and leading spaces are not skipped.
 */
package welbebex.cord.ui.contacts;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class RecipientTokenizer extends MultiAutoCompleteTextView.CommaTokenizer {

	int tokenStart = 0;
	int tokenEnd = 0;
	int anchor = 0;
	CharSequence currentText;

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		currentText = text;
		tokenStart = cursor;
		// Walks left to just after the previous comma; "ab,cd" with cursor 5 returns 3.
		while (cursor > 0 && text.charAt(cursor - 1) != ',') {
			cursor--;
		}
		return cursor;
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		currentText = text;
		tokenEnd = cursor;
		int len = text.length();
		while (cursor < len) {
			if (text.charAt(cursor) == ',') {
				return cursor;
			} else {
				cursor++;
			}
		}
		return len;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		int i = text.length();
		// i stops before any trailing spaces, so "x, " counts as already ending in a comma.
		while (i > 0 && text.charAt(i - 1) == ' ') {
			i--;
		}

		String t = currentText.toString();
		// A token already present in the last seen text is replaced by an empty string, so it is
		// not inserted twice.
		if (t.contains(text)) {
			text = "";
		} else {
			if (i > 0 && text.charAt(i - 1) == ',') {
				currentText = text;
				return text;
			} else {
				if (text instanceof Spanned) {
					// The spans are copied onto the comma-terminated copy so that its styling is
					// kept.
					SpannableString sp = new SpannableString(text + ",");
					TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
							Object.class, sp, 0);
					currentText = sp;
					text = sp;
				} else {
					currentText = text + ",";
					text = currentText;
				}
			}
		}
		return text;
	}
}
