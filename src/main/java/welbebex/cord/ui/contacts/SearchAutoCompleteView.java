/*
 * An AutoCompleteTextView built from code; it has no AttributeSet constructor, so layout XML
 * cannot inflate it.
 */
package welbebex.cord.ui.contacts;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class SearchAutoCompleteView extends AutoCompleteTextView {
    public SearchAutoCompleteView(Context context) {
        super(context);
    }
}
