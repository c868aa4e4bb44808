/*
 * Recipient entry field that completes comma-separated tokens and turns a chosen suggestion into a
 * key string, read either from a cursor's _ID column or from UserData. After each replacement it
 * reports the just-completed segment to an optional ResultListener as a ReplacementToken built
 * from the last text RecipientTokenizer saw. The caret is kept at the end of the text.
 * setTokenizer must be given a RecipientTokenizer, because replaceText reads its currentText.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import welbebex.cord.callback2.ResultListener;
import welbebex.cord.model.UserData;

public class RecipientAutoCompleteView extends MultiAutoCompleteTextView {

	private RecipientTokenizer tokenizer;
	private boolean usesCursors = true;
	public ResultListener replaceTextCallback;

	public RecipientAutoCompleteView(Context context) {
		super(context);
	}
	
	public void setReplaceTextCallback(ResultListener callback) {
		replaceTextCallback = callback;
	}

	@Override
	protected CharSequence convertSelectionToString(Object selectedItem) {
		String cordKey = null;
		
		// Completion items are either contact cursors or UserData objects
		if(usesCursors) {
			Cursor cursor = (Cursor) selectedItem;
			// A closed cursor cannot be read, so null is returned in place of the key.
			if (cursor.isClosed()) {
				return null;
			}
			cordKey = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
		} else {
			UserData user = (UserData)selectedItem;
			cordKey = user.getCordKey();
		}
		
		return cordKey;
	}

	@Override
	public void replaceText(CharSequence text) {
		super.replaceText(text);

		if (replaceTextCallback != null) {
            String segment = null;
            // segment stays null when the tokenizer has seen no text, and the callback still fires
            // with null text.
            if (!TextUtils.isEmpty(tokenizer.currentText)) {
                segment = tokenizer.currentText.toString();
            }

            if (segment != null) {
                // Keeps the text after the second-to-last comma. For "a,b,c,", firstComma is 5,
                // the prefix "a,b,c" gives secondComma 3, and segment becomes "c,". With a single
                // comma the whole text is kept.
                int firstComma = segment.lastIndexOf(",");
                if (firstComma != -1) {
                    int secondComma = segment.substring(0, firstComma).lastIndexOf(",");
                    if (secondComma != -1) {
                        segment = segment.substring(secondComma + 1);
                    }
                }
            }
            replaceTextCallback.onUiItem(new ReplacementToken(0, 0, segment));
        }
	}
	
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		CharSequence text = getText();
		if (text != null) {
			// A caret or selection anywhere but the end is moved back there and the superclass is
			// skipped; setSelection calls this method again with end positions, which then pass
			// through.
			if (selStart != text.length() || selEnd != text.length()) {
				setSelection(text.length(), text.length());
				return;
			}
		}

		super.onSelectionChanged(selStart, selEnd);
	}
	
	@Override
	public void setTokenizer(Tokenizer tokenizer) {
		// The cast throws ClassCastException for any other Tokenizer before the superclass
		// receives it.
		this.tokenizer = (RecipientTokenizer)tokenizer;
		
		super.setTokenizer(tokenizer);
	}

	/**
	 * @param cursor states if the completion adapter provides cursors, otherwise it's assumed to provide UserData.
	 */
	public void setUsesCursors(boolean cursor) {
		usesCursors = cursor;
	}

}
