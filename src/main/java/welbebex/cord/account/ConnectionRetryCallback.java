/*
 * Result callback whose completion starts the Google friends load on the owning sign-in manager;
 * it does nothing else.
 */
package welbebex.cord.account;

import welbebex.cord.callback2.ResultListener;

/**
 * Starts loading the Google friends.
 */
class ConnectionRetryCallback extends ResultListener {

    final GoogleSignInManager owner;

    ConnectionRetryCallback(GoogleSignInManager owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.fetchGoogleFriends();
    }
}
