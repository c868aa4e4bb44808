/*
 * Saves the entry's current text when OK is tapped; the button only becomes visible once the
 * watcher sees at least two characters.
 */
package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Listener for manual submission of username
 */
class UsernameSubmitListener implements View.OnClickListener {
    final UsernameEntryView owner;

    UsernameSubmitListener(UsernameEntryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.currentUserController.saveUsername(owner.usernameEntry.getText().toString());
    }
}
