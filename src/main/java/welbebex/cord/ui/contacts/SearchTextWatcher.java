/*
 * Shows or hides AddContactView's add button and contact list as its search text changes; only
 * onTextChanged acts. When text appears while the button is INVISIBLE, it sets the dialer pad's
 * confirm action to the owner's add listener and shows both. Clearing the text resets the dialer
 * page and hides both.
 */
package welbebex.cord.ui.contacts;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final AddContactView owner;

    SearchTextWatcher(AddContactView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Showing only while the button is INVISIBLE keeps the lookup action from being set again on
        // every keystroke.
        if (s.length() > 0 && owner.addButton.getVisibility() == View.INVISIBLE) {
            owner.dialerPadController.setConfirmAction(owner.addListener);

            owner.addButton.setVisibility(View.VISIBLE);
            owner.contactListView.setVisibility(View.VISIBLE);
        } else if (s.length() == 0) {
            owner.dialerPadController.onPageResetRequested();

            owner.addButton.setVisibility(View.INVISIBLE);
            owner.contactListView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
