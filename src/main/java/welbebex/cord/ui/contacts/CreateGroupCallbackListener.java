/*
 * Forwards every click into the stored ResultListener's onComplete;
 * InviteOptionsView.setShowCreateGroupCallback installs it on the create-group button, replacing
 * the listener set at construction.
 */
package welbebex.cord.ui.contacts;

import android.view.View;

import welbebex.cord.callback2.ResultListener;

class CreateGroupCallbackListener implements View.OnClickListener {
    final InviteOptionsView owner;
    final ResultListener callback;

    CreateGroupCallbackListener(InviteOptionsView owner, ResultListener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onComplete();
    }
}
