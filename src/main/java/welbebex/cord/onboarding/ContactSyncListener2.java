/*
 * Relays invite dialog progress to the onboarding fragment, reached through the Facebook login
 * listener, and starts invite sharing when the dialog finishes.
 */
package welbebex.cord.onboarding;

import welbebex.cord.ui.dialogs.InviteListener;

class ContactSyncListener2 extends InviteListener {

    final FacebookLoginListener listener;

    ContactSyncListener2(FacebookLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int current, int total) {
        listener.fragment.updateProgress(current, total);
    }

    @Override
    public void onFinished() {
        listener.fragment.shareInvite();
    }
}
