/*
 * Click handler that calls isOnscreenHorizontal, then resets the add-contact form and focuses its
 * input.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class NavBarClickListener implements View.OnClickListener {

    final AddContactView addContactView;

    NavBarClickListener(AddContactView addContactView) {
        this.addContactView = addContactView;
    }

    @Override
    public void onClick(View v) {
        addContactView.isOnscreenHorizontal();

        addContactView.resetForm();
        addContactView.focusInput();
    }
}
