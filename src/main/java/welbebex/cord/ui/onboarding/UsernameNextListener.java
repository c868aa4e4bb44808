package welbebex.cord.ui.onboarding;

import android.view.View;

/**
 * Listener for hitting the ok button
 * on the username screen
 */
class UsernameNextListener implements View.OnClickListener {
    final UsernameTextWatcher owner;

    UsernameNextListener(UsernameTextWatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Initiate request to save username
        owner.owner.currentUserController.saveUsername(owner.owner.usernameEntry.getText().toString());
    }
}
