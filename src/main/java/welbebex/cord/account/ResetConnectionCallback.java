package welbebex.cord.account;

import welbebex.cord.callback2.ResultListener;

/**
 * Clears the intent-in-progress flag and connects the API client again.
 */
class ResetConnectionCallback extends ResultListener {
    final GoogleSignInManager owner;

    ResetConnectionCallback(GoogleSignInManager owner) {
        this.owner = owner;
    }

    /**
     * The flag is cleared before connecting so a new resolution can start.
     */
    @Override
    public void onComplete() {
        owner.intentInProgress = false;
        owner.apiClient.connect();
    }
}
