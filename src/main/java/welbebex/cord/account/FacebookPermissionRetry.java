/*
 * Retry callback registered when GET_ACCOUNTS is missing; onComplete repeats fetchFacebookProfile
 * with the same listener, which checks the permission again before continuing.
 */
package welbebex.cord.account;

import welbebex.cord.callback2.ResultListener;

class FacebookPermissionRetry extends ResultListener {
  final FacebookManager manager;
  final FacebookAuthCallbacks listener;

  FacebookPermissionRetry(FacebookManager manager, FacebookAuthCallbacks listener) {
    this.manager = manager;
    this.listener = listener;
  }

  @Override
  public void onComplete() {
    this.manager.fetchFacebookProfile(this.listener);
  }
}
