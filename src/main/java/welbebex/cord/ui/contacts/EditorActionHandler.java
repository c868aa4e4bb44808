/*
 * Sends a text field's keyboard editor action to AddContactView through its package accessor, and
 * always reports the action as handled.
 */
package welbebex.cord.ui.contacts;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final AddContactView owner;

    EditorActionHandler(AddContactView addContactView) {
        owner = addContactView;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        AddContactView.access$200(owner, textView);
        return true;
    }
}
