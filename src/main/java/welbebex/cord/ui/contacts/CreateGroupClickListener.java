/*
 * First click handler for the create-group button; its onClick body is empty until
 * setShowCreateGroupCallback replaces it.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

class CreateGroupClickListener implements View.OnClickListener {
    final InviteOptionsView owner;

    CreateGroupClickListener(InviteOptionsView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
