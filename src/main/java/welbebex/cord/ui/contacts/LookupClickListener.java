/*
 * Turns a click into a user lookup on the add-contact view, passing that view's own username field
 * as the argument.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class LookupClickListener implements View.OnClickListener {
    final AddContactView addContactView;

    LookupClickListener(AddContactView addContactView) {
        this.addContactView = addContactView;
    }

    @Override
    public void onClick(View view) {
        addContactView.lookupUser(addContactView.usernameField);
    }
}
